/*
 * Renders one sky frame and one water frame under Robolectric and checks that both sky colours and
 * both water fog colours come from the day phase at the held time. assertSame requires the very
 * Settings background object, not just an equal colour. The master and water renderers share one
 * camera and one texture loader.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.geom.BoundingSphere;
import app.geom.RenderableModel;
import app.geom.Vec3;
import app.scene.Basis;
import app.scene.ChaseCamera;
import app.scene.GameObject;
import app.state.Settings;
import app.texture.TextureLoader;
import app.water.FboRenderer;
import app.water.Water;
import app.water.WaterRenderer;
import app.water.WaterShader;

@RunWith(RobolectricTestRunner.class)
public class SkyPhaseTest {

    @Test
    public void skyAndWaterFogTakeTheDayPhaseAtTheHeldTime() {
        Context context = RuntimeEnvironment.getApplication();
        ChaseCamera camera = new ChaseCamera(new GameObject(new RenderableModel(), 0, new Vec3(), 0, 0, 0, 1));
        // The camera gets a portrait 1080x1920 viewport and one update before either renderer uses
        // it.
        camera.setViewport(1080, 1920);
        camera.update();
        TextureLoader loader = new TextureLoader();

        // Both clocks advance but report 4000, inside the first phase [0, 5000): the two sky
        // colours are the background colour.
        MasterRenderer master = new MasterRenderer(context, camera, loader);
        master.render(new ArrayList<Basis>(), camera, new BoundingSphere(0, 1, 0, 0), 130);
        assertSame(Settings.getBackgroundColour(), master.skyColour1);
        assertSame(Settings.getBackgroundColour(), master.skyColour2);

        WaterRenderer water = new WaterRenderer(context, loader, new WaterShader(context), new FboRenderer());
        // The wave clock reports exactly 4000, the same held time the sky used, so the fog is
        // looked up in the same phase.
        assertEquals(4000f, water.advanceWaveTime(), 0);
        water.render(Collections.singletonList(new Water(0, 0, 0)), camera, new Basis(new Vec3(0, 100, 0), Settings.getLightColour()));
        assertSame(Settings.getBackgroundColour(), water.fogColour);
        assertSame(Settings.getBackgroundColour(), water.fogColour2);
    }
}
