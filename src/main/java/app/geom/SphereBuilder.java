package app.geom;

import app.scene.GameObject;

public class SphereBuilder {

    /**
     * Creates a bounding sphere for the given game object
     *
     * @param gameObject - the game object to create a bounding sphere for
     *
     * @return - the generated bounding sphere
     */
    public static BoundingSphere createBoundingSphere(GameObject gameObject) {
        // The object's scale is passed as the scale factor, and its position is used both as the
        // offset and as the sphere center.
        return computeSphere(gameObject.getMesh().getMinBounds(), gameObject.getMesh().getMaxBounds(), gameObject.getPosition(), gameObject.getScale());
    }

    /**
     * Computes the size of a bounding sphere for the given tile when shifted by the position and scaled by the scale variable
     *
     * @param tileMinBounds - The lowest coordinates found in the grid
     * @param tileMaxBounds - The highest coordinates found in the grid
     * @param position - the location of the tile
     * @param scale - the scale factor of the tile
     *
     * @return - The size of a bounding sphere
     */
    public static BoundingSphere computeSphere(Vec3 tileMinBounds, Vec3 tileMaxBounds, Vec3 position, float scale) {
        float radius;

        // Copies the tile bounds so the scaling and offset below never change the tile's own
        // vectors.
        Vec3 minBounds = new Vec3(tileMinBounds);
        Vec3 maxBounds = new Vec3(tileMaxBounds);

        // Scaling comes before the offset so the position itself is not multiplied by the scale.
        minBounds.scale(scale);
        maxBounds.scale(scale);

        minBounds.accumulate(position);
        maxBounds.accumulate(position);

        // minToMax is the same object as maxBounds. Each component becomes the absolute difference
        // on that axis, so min (1,0,2) and max (4,5,3) give (3,5,1).
        Vec3 minToMax = maxBounds; maxBounds.set((float) Math.sqrt((minBounds.x - maxBounds.x) * (minBounds.x - maxBounds.x)), (float) Math.sqrt((minBounds.y - maxBounds.y) * (minBounds.y - maxBounds.y)), (float) Math.sqrt((minBounds.z - maxBounds.z) * (minBounds.z - maxBounds.z)));


        // The radius is the largest per-axis difference, which is 5 in the example above.
        radius = minToMax.x >= minToMax.y ? minToMax.x : minToMax.y;
        radius = minToMax.z > radius ? minToMax.z : radius;

        minBounds.set((float) Math.sqrt(minBounds.x * minBounds.x), (float) Math.sqrt(minBounds.y * minBounds.y), (float) Math.sqrt(minBounds.z * minBounds.z));


        // The center is the position raised by 0.5 on y.
        return new BoundingSphere(position.x , position.y + 0.5f, position.z, radius);

    }

}
