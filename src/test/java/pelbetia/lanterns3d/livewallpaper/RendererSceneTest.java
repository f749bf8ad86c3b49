package pelbetia.lanterns3d.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.geom.Frustum;
import app.state.ScreenSize;
import app.state.Settings;

@RunWith(RobolectricTestRunner.class)
public class RendererSceneTest {

    @After
    public void restore() {
        Settings.setBloomEnabled(false);
    }

    /**
     * Runs the GL thread's callbacks: surface created, surface changed, two frames.
     */
    private LanternRenderer drawScene(boolean lensFlare) {
        Settings.setBloomEnabled(lensFlare);
        LanternRenderer renderer = new LanternRenderer(RuntimeEnvironment.getApplication());
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);

        assertEquals(1080, ScreenSize.getWidth());
        // The reflection pass mirrored the camera and put it back: the frustum is the main
        // view's again, which looks along -z from z -150 at the skybox target's x and z.
        assertTrue(Frustum.intersectsSphere(200, 5, -200, 1));
        assertFalse(Frustum.containsPoint(200, 10, -100));
        return renderer;
    }

    @Test
    public void drawsTheSceneWithoutLensFlare() {
        assertNull(drawScene(false).noiseTexture8);
    }

    @Test
    public void drawsTheSceneWithLensFlare() {
        // The moon is in view from the start, so its flares are placed and drawn as well.
        assertNotNull(drawScene(true).noiseTexture8);
    }
}
