package app.geom;

import app.state.Geometry;

/**
 * All plane state is static and shared by every caller. Each update overwrites it, and every test
 * uses whatever update computed last.
 */
public class Frustum {

    private static int rightPlane = 0;
    private static int leftPlane = 1;
    private static int bottomPlane = 2;
    private static int topPlane = 3;
    private static int farPlane = 4;
    private static int nearPlane = 5;

    private static int xColumn = 0;
    private static int yColumn = 1;
    private static int zColumn = 2;
    private static int wColumn = 3;

    /** Plane equations (x, y, z, w) for each of the six frustum sides */
    private static float[][] planes = new float[6][4];

    /**
     * intersectsSphere tests the planes only while this is true, and it starts out true.
     */
    private static boolean initialized = true;

    /**
     * Extracts the six frustum planes from the combined matrices of the given geometry
     *
     * @param geometry - source of the two matrices to combine
     */
    public static void update(Geometry geometry) {

        // Both arrays are read as flat 4x4 matrices and must hold at least 16 floats.
        float[] proj = geometry.getProjectionMatrix();
        float[] modl = geometry.getViewMatrix();
        float[] clip = new float[16];

        // Builds clip[r*4+c] as the sum over k of modl[r*4+k] * proj[k*4+c]. For example, clip[0]
        // combines modl[0..3] with proj[0], proj[4], proj[8] and proj[12].
        clip[0] = modl[0] * proj[0] + modl[1] * proj[4] + modl[2] * proj[8] + modl[3] * proj[12];
        clip[1] = modl[0] * proj[1] + modl[1] * proj[5] + modl[2] * proj[9] + modl[3] * proj[13];
        clip[2] = modl[0] * proj[2] + modl[1] * proj[6] + modl[2] * proj[10] + modl[3] * proj[14];
        clip[3] = modl[0] * proj[3] + modl[1] * proj[7] + modl[2] * proj[11] + modl[3] * proj[15];

        clip[4] = modl[4] * proj[0] + modl[5] * proj[4] + modl[6] * proj[8] + modl[7] * proj[12];
        clip[5] = modl[4] * proj[1] + modl[5] * proj[5] + modl[6] * proj[9] + modl[7] * proj[13];
        clip[6] = modl[4] * proj[2] + modl[5] * proj[6] + modl[6] * proj[10] + modl[7] * proj[14];
        clip[7] = modl[4] * proj[3] + modl[5] * proj[7] + modl[6] * proj[11] + modl[7] * proj[15];

        clip[8] = modl[8] * proj[0] + modl[9] * proj[4] + modl[10] * proj[8] + modl[11] * proj[12];
        clip[9] = modl[8] * proj[1] + modl[9] * proj[5] + modl[10] * proj[9] + modl[11] * proj[13];
        clip[10] = modl[8] * proj[2] + modl[9] * proj[6] + modl[10] * proj[10] + modl[11] * proj[14];
        clip[11] = modl[8] * proj[3] + modl[9] * proj[7] + modl[10] * proj[11] + modl[11] * proj[15];

        clip[12] = modl[12] * proj[0] + modl[13] * proj[4] + modl[14] * proj[8] + modl[15] * proj[12];
        clip[13] = modl[12] * proj[1] + modl[13] * proj[5] + modl[14] * proj[9] + modl[15] * proj[13];
        clip[14] = modl[12] * proj[2] + modl[13] * proj[6] + modl[14] * proj[10] + modl[15] * proj[14];
        clip[15] = modl[12] * proj[3] + modl[13] * proj[7] + modl[14] * proj[11] + modl[15] * proj[15];

        //This will give us our  RIGHT side of the frustum
        planes[rightPlane][xColumn] = clip[3] - clip[0];
        // Every plane is the fourth column (clip[3], 7, 11, 15) plus or minus one of the first
        // three columns. The w term comes from the last row.
        planes[rightPlane][yColumn] = clip[7] - clip[4];
        planes[rightPlane][zColumn] = clip[11] - clip[8];
        planes[rightPlane][wColumn] = clip[15] - clip[12];
        normalizePlane(planes, rightPlane);

        //This will give us our  LEFT side of the frustum
        planes[leftPlane][xColumn] = clip[3] + clip[0];
        planes[leftPlane][yColumn] = clip[7] + clip[4];
        planes[leftPlane][zColumn] = clip[11] + clip[8];
        planes[leftPlane][wColumn] = clip[15] + clip[12];
        normalizePlane(planes, leftPlane);

        //This will give us the BOTTOM side of the frustum
        planes[bottomPlane][xColumn] = clip[3] + clip[1];
        planes[bottomPlane][yColumn] = clip[7] + clip[5];
        planes[bottomPlane][zColumn] = clip[11] + clip[9];
        planes[bottomPlane][wColumn] = clip[15] + clip[13];
        normalizePlane(planes, bottomPlane);

        //This will give us our TOP side of the frustum
        planes[topPlane][xColumn] = clip[3] - clip[1];
        planes[topPlane][yColumn] = clip[7] - clip[5];
        planes[topPlane][zColumn] = clip[11] - clip[9];
        planes[topPlane][wColumn] = clip[15] - clip[13];
        normalizePlane(planes, topPlane);

        //This will give us our FAR side of the frustum
        planes[farPlane][xColumn] = clip[3] - clip[2];
        planes[farPlane][yColumn] = clip[7] - clip[6];
        planes[farPlane][zColumn] = clip[11] - clip[10];
        planes[farPlane][wColumn] = clip[15] - clip[14];
        normalizePlane(planes, farPlane);

        //This will give us our NEAR side of the frustum
        planes[nearPlane][xColumn] = clip[3] + clip[2];
        planes[nearPlane][yColumn] = clip[7] + clip[6];
        planes[nearPlane][zColumn] = clip[11] + clip[10];
        planes[nearPlane][wColumn] = clip[15] + clip[14];
        normalizePlane(planes, nearPlane);

    }

    /**
     * Normalizes the frustum planes in the planes array
     *
     * @param planes
     * @param side
     */
    private static void normalizePlane(float[][] planes, int side) {
        // Dividing all four terms by the normal's length makes a plane's value equal to the signed
        // distance from it. If x, y and z are all zero, the components become NaN or infinity.
        float magnitude = (float) Math.sqrt(planes[side][xColumn] * planes[side][xColumn] + planes[side][yColumn] * planes[side][yColumn] + planes[side][zColumn] * planes[side][zColumn]);
        planes[side][xColumn] /= magnitude;
        planes[side][yColumn] /= magnitude;
        planes[side][zColumn] /= magnitude;
        planes[side][wColumn] /= magnitude;
    }

    public static boolean isInitialized() {
       return initialized;
    }

    /**
     * Checks if a point is contained in the frustum
     *
     * @param x - x coordinate of point
     * @param y - y coordinate of point
     * @param z - z coordinate of point
     *
     * @return - True if the point is within the frustum
     */
    public static boolean containsPoint(float x, float y, float z) {
        // A point lying exactly on a plane counts as outside. Before the first update, every plane
        // is zero, so every point is rejected.
        for(int side = 0; side < 6; side++) {
            if(planes[side][xColumn] * x + planes[side][yColumn] * y + planes[side][zColumn] * z + planes[side][wColumn] <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if a sphere intersects with the frustum
     *
     * @param x - x coordinate of the sphere
     * @param y - y coordinate of the sphere
     * @param z - z coordinate of the sphere
     * @param radius - radius of the sphere
     *
     * @return - True if the sphere intersects with the frustum
     *          - False if the sphere is not within the frustum
     */
    public static boolean intersectsSphere(float x, float y, float z, float radius) {
        // If this flag were false, the loop would be skipped and every sphere would be reported as
        // intersecting.
        if(Frustum.isInitialized()) {
            // Tests the eight corners of the cube centered on (x, y, z) with half-width radius. A
            // side rejects the sphere only when no corner is strictly in front of it.
            for(int side = 0; side < 6; side++) {
                if(planes[side][xColumn] * (x - radius) + planes[side][yColumn] * (y - radius) + planes[side][zColumn] * (z - radius) + planes[side][wColumn] > 0) {
                    continue;
                }
                if(planes[side][xColumn] * (x + radius) + planes[side][yColumn] * (y - radius) + planes[side][zColumn] * (z - radius) + planes[side][wColumn] > 0) {
                    continue;
                }

                if(planes[side][xColumn] * (x - radius) + planes[side][yColumn] * (y + radius) + planes[side][zColumn] * (z - radius) + planes[side][wColumn] > 0) {
                    continue;
                }
                if(planes[side][xColumn] * (x + radius) + planes[side][yColumn] * (y + radius) + planes[side][zColumn] * (z - radius) + planes[side][wColumn] > 0) {
                    continue;
                }

                if(planes[side][xColumn] * (x - radius) + planes[side][yColumn] * (y - radius) + planes[side][zColumn] * (z + radius) + planes[side][wColumn] > 0) {
                    continue;
                }
                if(planes[side][xColumn] * (x + radius) + planes[side][yColumn] * (y - radius) + planes[side][zColumn] * (z + radius) + planes[side][wColumn] > 0) {
                    continue;
                }

                if(planes[side][xColumn] * (x - radius) + planes[side][yColumn] * (y + radius) + planes[side][zColumn] * (z + radius) + planes[side][wColumn] > 0) {
                    continue;
                }
                if(planes[side][xColumn] * (x + radius) + planes[side][yColumn] * (y + radius) + planes[side][zColumn] * (z + radius) + planes[side][wColumn] > 0) {
                    continue;
                }

                // All eight corners are on or behind this side. Before the first update, all
                // planes are zero, so every sphere ends up here.
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if the center position intersects with the frustum
     *
     * @param center - position of the position to check
     * @param radius - radius of the bounding sphere
     *
     * @return - True if the bounding sphere intersects with the frustum
     *          - False if the bounding sphere does not intersect with the frustum
     */
    public static boolean intersectsCenterRadius(Vec3 center, float radius) {
        // Only reads center, so the vector is left unchanged.
        return intersectsSphere(center.x, center.y, center.z, radius);
    }

    public static boolean intersects(BoundingSphere sphere) {
        return intersectsSphere(sphere.centerX, sphere.centerY, sphere.centerZ, sphere.radius);
    }
}
