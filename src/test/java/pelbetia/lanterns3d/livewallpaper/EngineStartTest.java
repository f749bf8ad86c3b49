package pelbetia.lanterns3d.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    @Test
    public void callsMadeBeforeTheSurfaceAreReplayedInOrderWhenItIsCreated() {
        PelbeTiaWallpaperService service = Robolectric.buildService(PelbeTiaWallpaperService.class).create().get();
        PelbeTiaWallpaperService.WallpaperEngine engine = (PelbeTiaWallpaperService.WallpaperEngine) service.onCreateEngine();
        // The engine made its renderer and asked for EGL 2, the renderer and on-demand frames,
        // all queued: there is no GL view yet.
        assertNotNull(engine.renderer);
        assertNull(engine.glView);

        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);

        // The replay ran in arrival order: the EGL version before the renderer (GLSurfaceView
        // refuses it after), the render mode after (it needs the renderer's thread).
        assertNotNull(engine.glView);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, engine.glView.getRenderMode());
        // The view draws into the engine's surface.
        assertEquals(holder, engine.glView.getHolder());

        // A surface destroyed and created again, as on rotation, reaches the same view's GL thread.
        GLSurfaceView view = engine.glView;
        engine.onSurfaceDestroyed(holder);
        engine.onSurfaceCreated(holder);
        assertSame(view, engine.glView);
        assertTrue((boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mGLThread"), "mHasSurface"));
    }
}
