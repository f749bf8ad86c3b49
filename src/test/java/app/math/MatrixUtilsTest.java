/*
 * Checks the matrix helpers against a chase camera and a model transform. The target maps to
 * straight ahead at the camera's distance, and the projection keeps that depth. The rebuilt view
 * matrix equals the camera's, and a translate-rotate-scale matrix maps a point as expected.
 */
package app.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.geom.BoundingSphere;
import app.geom.RenderableModel;
import app.geom.Vec3;
import app.scene.ChaseCamera;
import app.scene.GameObject;

public class MatrixUtilsTest {

    private static final float EPS = 1e-3f;

    @Test
    public void cameraViewPutsItsTargetStraightAheadAtItsDistance() {
        GameObject target = new GameObject(new RenderableModel(), 0, new Vec3(10, 2, -30), 0, 0, 0, 1);
        ChaseCamera camera = new ChaseCamera(target);
        camera.setViewport(1080, 1920);
        camera.update();

        BoundingSphere point = new BoundingSphere(10, 2, -30, 1);
        MatrixUtils.transform(camera.getViewMatrix(), point, point);
        assertEquals(0, point.centerX, EPS);
        assertEquals(0, point.centerY, EPS);
        assertEquals(-50, point.centerZ, EPS);
        assertEquals(1, point.radius, EPS);

        // The projection's w is the depth in front of the camera.
        MatrixUtils.transform(camera.getProjectionMatrix(), point, point);
        // The radius slot carries the fourth coordinate: the 1 kept through the view transform
        // comes out as 50.
        assertEquals(50, point.radius, EPS);

        // The skybox's view is built from the same pitch, heading and position.
        assertArrayEquals(camera.getViewMatrix(), MatrixUtils.createViewMatrix(camera), EPS);
        assertEquals(50, MatrixUtils.distance(camera.getPosition(), target.getPosition()), EPS);
    }

    @Test
    public void transformationTranslatesRotatesThenScales() {
        float[] model = MatrixUtils.createTransformationMatrix(new Vec3(1, 2, 3), 0, 90, 0, 2);
        BoundingSphere point = MatrixUtils.transform(model, new BoundingSphere(1, 0, 0, 1), new BoundingSphere());
        // Scale acts on the point first: (1,0,0) becomes (2,0,0), a 90° turn about y gives
        // (0,0,-2), and moving by (1,2,3) gives (1,2,1).
        assertEquals(1, point.centerX, EPS);
        assertEquals(2, point.centerY, EPS);
        assertEquals(1, point.centerZ, EPS);

        float[] product = MatrixUtils.multiply(model, MatrixUtils.createIdentity(), null);
        assertArrayEquals(model, product, EPS);
    }
}
