package app.scene;

import app.geom.Vec3;

/**
 * The x axis is always (1, 0, 0). The y and z axes are kept as passed, not copied.
 */
public class Basis {
    private Vec3 xAxis = new Vec3(1, 0, 0);
    private Vec3 yAxis;
    private Vec3 zAxis;

    public Basis(Vec3 yAxis, Vec3 zAxis) {
        this.yAxis = yAxis;
        this.zAxis = zAxis;
    }

    public Vec3 getXAxis() {
        return this.xAxis;
    }

    public Vec3 getZAxis() {
        return this.zAxis;
    }

    public Vec3 getYAxis() {
        return this.yAxis;
    }
}
