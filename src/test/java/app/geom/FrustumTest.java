package app.geom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.scene.ChaseCamera;
import app.scene.GameObject;

public class FrustumTest {

    @Test
    public void keepsWhatTheCameraSeesAndCullsTheRest() {
        // The camera sits 50 units behind its target at the origin, looking along +z; at that
        // depth a portrait view is about 13 units wide either side.
        ChaseCamera camera = new ChaseCamera(new GameObject(new RenderableModel(), 0, new Vec3(0, 0, 0), 0, 0, 0, 1));
        camera.setViewport(1080, 1920);
        camera.update();

        assertTrue(Frustum.containsPoint(0, 0, 0));
        assertFalse(Frustum.containsPoint(0, 0, -100));   // behind the camera
        assertFalse(Frustum.containsPoint(0, 0, 800));    // past the far plane
        assertFalse(Frustum.containsPoint(20, 0, 0));     // off to the side
        assertTrue(Frustum.intersectsSphere(20, 0, 0, 10)); // ... but reaching into view
        assertFalse(Frustum.intersectsSphere(40, 0, 0, 5));
        // A unit box at scale 1 whose centre is just out of view, but which reaches into it.
        assertFalse(Frustum.containsPoint(13.4f, 0.5f, 0));
        assertTrue(Frustum.intersects(SphereBuilder.computeSphere(new Vec3(-0.5f, -0.5f, -0.5f), new Vec3(0.5f, 0.5f, 0.5f), new Vec3(13.4f, 0, 0), 1)));
    }
}
