package app.scene;

import app.geom.Vec3;

/**
 * The attenuation is always (1, 0, 0). The position and colour are kept as passed, not copied.
 */
public class Basis {
    private Vec3 attenuation = new Vec3(1, 0, 0);
    private Vec3 position;
    private Vec3 colour;

    public Basis(Vec3 position, Vec3 colour) {
        this.position = position;
        this.colour = colour;
    }

    public Vec3 getAttenuation() {
        return this.attenuation;
    }

    public Vec3 getColour() {
        return this.colour;
    }

    public Vec3 getPosition() {
        return this.position;
    }
}
