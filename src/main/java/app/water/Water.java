package app.water;

/**
 * One water tile: its centre on the XZ plane and the height of its surface.
 */
public class Water {

    private final float x;
    private final float z;
    private final float height;

    public Water(float x, float z, float height) {
        this.x = x;
        this.z = z;
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return height;
    }

    public float getZ() {
        return z;
    }
}
