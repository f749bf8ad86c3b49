package pelbetia.lanterns3d.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.geom.Frustum;
import app.geom.Mesh;
import app.geom.RenderableModel;
import app.geom.Vec3;
import app.lantern.LanternEntity;
import app.scene.ChaseCamera;
import app.state.FrameTimer;
import app.state.ScreenSize;
import app.state.Settings;
import c.a.terrain.Terrain;

@RunWith(RobolectricTestRunner.class)
public class RendererSceneTest {

    @After
    public void restore() {
        Settings.setLensFlareEnabled(false);
    }

    /**
     * Runs the GL thread's callbacks: surface created, surface changed, two frames.
     */
    private LanternRenderer drawScene(boolean lensFlare) {
        Settings.setLensFlareEnabled(lensFlare);
        LanternRenderer renderer = new LanternRenderer(RuntimeEnvironment.getApplication());
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);

        assertEquals(1080, ScreenSize.getWidth());
        // The lantern box keeps the faces after its group line: 12 triangles.
        assertEquals(36, ((Mesh) ReflectionHelpers.getField(renderer, "lanternModel")).getIndexCount());
        // The reflection pass mirrored the camera and put it back: the frustum is the main
        // view's again, which looks along -z from z -150 at the skybox target's x and z.
        assertTrue(Frustum.intersectsSphere(200, 5, -200, 1));
        assertFalse(Frustum.containsPoint(200, 10, -100));
        return renderer;
    }

    @Test
    public void drawsTheSceneWithoutLensFlare() {
        assertNull(drawScene(false).flareTexture8);
    }

    @Test
    public void eachLanternOrbitsWithItsOwnScale() throws InterruptedException {
        Terrain terrain = new Terrain(0, -1, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Both head along +x, at 90 degrees.
        LanternEntity slow = new LanternEntity(new RenderableModel(), 0, new Vec3(100, 50, -100), 0, 90, 0, 0.25f, 1);
        LanternEntity fast = new LanternEntity(new RenderableModel(), 0, new Vec3(100, 50, -100), 0, 90, 0, 0.25f, 2);
        ChaseCamera camera = new ChaseCamera(slow);
        Settings.setLanternSpeed(1);
        FrameTimer.update();
        Thread.sleep(20);
        FrameTimer.update();
        slow.update(camera, terrain);
        fast.update(camera, terrain);
        assertTrue(slow.getPosition().x > 100);
        assertEquals(2 * (slow.getPosition().x - 100), fast.getPosition().x - 100, 1e-4f);
    }

    @Test
    public void drawsTheSceneWithLensFlare() {
        // The moon is in view from the start, so its flares are placed and drawn as well.
        assertNotNull(drawScene(true).flareTexture8);
    }
}
