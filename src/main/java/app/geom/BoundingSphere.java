/*
 * Holds a sphere as a center point and radius in public mutable fields, set by the four-argument
 * constructor or directly.
 */
package app.geom;

public class BoundingSphere {

    public float centerX;
    public float centerY;
    public float centerZ;
    public float radius;

    public BoundingSphere() {
    }

    public BoundingSphere(float centerX, float centerY, float centerZ, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.radius = radius;
    }
}
