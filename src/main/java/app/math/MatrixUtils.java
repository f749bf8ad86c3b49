package app.math;

import app.geom.BoundingSphere;
import app.geom.Vec2;
import app.geom.Vec3;
import app.scene.ChaseCamera;

/**
 * 4x4 matrices as float[16] in column-major order, as GLES loads them untransposed: element
 * (row r, column c) is m[c * 4 + r] and the translation sits in m[12..14]. Every operation that
 * takes src and dest multiplies src on the right, dest = src * op, and dest may be src.
 */
public class MatrixUtils {

    /**
     * Height at pos (x and z inside a unit cell) on the triangle p1, p2, p3, whose x and z give
     * the corners and y the heights.
     */
    public static float barycentric(Vec3 p1, Vec3 p2, Vec3 p3, Vec2 pos) {
        float det = (p2.z - p3.z) * (p1.x - p3.x) + (p3.x - p2.x) * (p1.z - p3.z);
        float l1 = ((p2.z - p3.z) * (pos.x - p3.x) + (p3.x - p2.x) * (pos.y - p3.z)) / det;
        float l2 = ((p3.z - p1.z) * (pos.x - p3.x) + (p1.x - p3.x) * (pos.y - p3.z)) / det;
        float l3 = 1.0f - l1 - l2;
        return l1 * p1.y + l2 * p2.y + l3 * p3.y;
    }

    public static float[] createIdentity() {
        float[] matrix = new float[16];
        setIdentity(matrix);
        return matrix;
    }

    public static void setIdentity(float[] matrix) {
        for (int i = 0; i < 16; i++) {
            matrix[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    /**
     * Model matrix: translate, then rotate about x, y and z (degrees), then scale uniformly.
     */
    public static float[] createTransformationMatrix(Vec3 translation, float rx, float ry, float rz, float scale) {
        float[] matrix = createIdentity();
        translate(translation, matrix, matrix);
        rotate((float) Math.toRadians(rx), new Vec3(1, 0, 0), matrix, matrix);
        rotate((float) Math.toRadians(ry), new Vec3(0, 1, 0), matrix, matrix);
        rotate((float) Math.toRadians(rz), new Vec3(0, 0, 1), matrix, matrix);
        for (int i = 0; i < 12; i++) {
            matrix[i] *= scale;
        }
        return matrix;
    }

    /**
     * View matrix from the camera's pitch, heading and position: pitch about x, then heading
     * about y, then the negated position.
     */
    public static float[] createViewMatrix(ChaseCamera camera) {
        float[] matrix = createIdentity();
        rotate((float) Math.toRadians(camera.getPitch()), new Vec3(1, 0, 0), matrix, matrix);
        rotate((float) Math.toRadians(camera.getHeading()), new Vec3(0, 1, 0), matrix, matrix);
        Vec3 position = camera.getPosition();
        translate(new Vec3(-position.x, -position.y, -position.z), matrix, matrix);
        return matrix;
    }

    public static float distance(Vec3 a, Vec3 b) {
        return (float) Math.sqrt(distanceSquared(a, b));
    }

    public static float distanceSquared(Vec3 a, Vec3 b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        float dz = a.z - b.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Returns a * b, written into dest, or into a new array when dest is null.
     */
    public static float[] multiply(float[] a, float[] b, float[] dest) {
        float[] result = new float[16];
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += a[k * 4 + r] * b[c * 4 + k];
                }
                result[c * 4 + r] = sum;
            }
        }
        if (dest == null) {
            return result;
        }
        System.arraycopy(result, 0, dest, 0, 16);
        return dest;
    }

    /**
     * dest = src * rotation by angle radians (counter-clockwise looking down the axis) about a unit
     * axis.
     */
    public static float[] rotate(float angle, Vec3 axis, float[] src, float[] dest) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float nc = 1.0f - c;
        float x = axis.x, y = axis.y, z = axis.z;
        float[] rotation = createIdentity();
        rotation[0] = x * x * nc + c;
        rotation[1] = y * x * nc + z * s;
        rotation[2] = x * z * nc - y * s;
        rotation[4] = x * y * nc - z * s;
        rotation[5] = y * y * nc + c;
        rotation[6] = y * z * nc + x * s;
        rotation[8] = x * z * nc + y * s;
        rotation[9] = y * z * nc - x * s;
        rotation[10] = z * z * nc + c;
        return multiply(src, rotation, dest);
    }

    /**
     * dest = src * translation by vec.
     */
    public static float[] translate(Vec3 vec, float[] src, float[] dest) {
        if (dest != src) {
            System.arraycopy(src, 0, dest, 0, 16);
        }
        for (int r = 0; r < 4; r++) {
            dest[12 + r] = src[r] * vec.x + src[4 + r] * vec.y + src[8 + r] * vec.z + src[12 + r];
        }
        return dest;
    }

    /**
     * dest = matrix * vector, with the sphere's centre and radius read and written as x, y, z, w.
     */
    public static BoundingSphere transform(float[] matrix, BoundingSphere vector, BoundingSphere dest) {
        float x = vector.centerX, y = vector.centerY, z = vector.centerZ, w = vector.radius;
        dest.centerX = matrix[0] * x + matrix[4] * y + matrix[8] * z + matrix[12] * w;
        dest.centerY = matrix[1] * x + matrix[5] * y + matrix[9] * z + matrix[13] * w;
        dest.centerZ = matrix[2] * x + matrix[6] * y + matrix[10] * z + matrix[14] * w;
        dest.radius = matrix[3] * x + matrix[7] * y + matrix[11] * z + matrix[15] * w;
        return dest;
    }
}
