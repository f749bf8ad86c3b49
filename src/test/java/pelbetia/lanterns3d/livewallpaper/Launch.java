/*
 * Drives the app end to end under Robolectric and prints what it sees instead of asserting. It
 * answers the network locally, opens the start screen and polls until the catalog arrives, then
 * lists the settings preferences. It then takes the wallpaper engine through creation, surface and
 * visibility, and calls the renderer's GL callbacks by hand for three frames. Finally it reads
 * private renderer fields by reflection to report camera and lantern positions.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import app.lantern.LanternEntity;
import app.geom.Vec3;
import app.scene.ChaseCamera;
import pelbetia.lanterns3d.R;

/**
 * Starts the program in its host, Robolectric, doing the host's part and no more:
 * mvn -q test -Dtest=Launch
 * Opens the start and settings screens, creates the wallpaper service and its engine, gives the
 * engine a surface, a size and visibility, and calls the renderer's GL callbacks as the GL thread
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        // The catalog host is not reached from here: this machine answers with a one-app list.
        LocalNetwork.answer(200, "{\"list\":[{\"appname\":\"Sample\",\"banner\":\"http://localhost/b.png\","
                + "\"icon\":\"http://localhost/i.png\",\"package\":\"com.example.sample\",\"description\":\"A sample app\"}]}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Polls for up to 50 × 100 ms = 5 s, idling the main looper each time so a response posted
        // there is applied; if nothing arrives, the run goes on and reports zero apps.
        for (int i = 0; i < 50 && start.sdApps.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Start screen: title '" + ((TextView) start.findViewById(R.id.actionbar_textview)).getText() + "'");
        for (int id : new int[]{R.id.Setup_wallpaper, R.id.settings, R.id.AppsByPelbeTia}) {
            TextView button = start.findViewById(id);
            System.out.println("  button '" + button.getText() + "' " + (button.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
        System.out.println("  catalog " + LocalNetwork.requested + " gave " + start.sdApps.size() + " app(s), card '"
                + ((TextView) start.findViewById(R.id.text_view_description)).getText() + "'");
        System.out.println("  banner frame holds " + ((android.view.ViewGroup) start.findViewById(R.id.adFrameView)).getChildCount() + " view(s)");

        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        System.out.println("Settings screen: title '" + ((TextView) settings.findViewById(R.id.actionbar_textview)).getText() + "'");
        list(settings.getPreferenceScreen(), "  ");

        PelbeTiaWallpaperService service = Robolectric.buildService(PelbeTiaWallpaperService.class).create().get();
        PelbeTiaWallpaperService.WallpaperEngine engine = (PelbeTiaWallpaperService.WallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The engine calls follow the host's order: create, surface created, a 1080x1920 surface
        // change, then visible.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 1080, 1920);
        engine.onVisibilityChanged(true);
        System.out.println("Wallpaper engine: created, surface 1080x1920, visible");

        LanternRenderer renderer = engine.renderer;
        // Null GL arguments are passed, and the renderer's callbacks run here on the test thread.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        for (int i = 0; i < 3; i++) {
            // The sleep keeps frames at least 20 ms apart, so each draw has a nonzero time step.
            Thread.sleep(20);
            renderer.onDrawFrame(null);
        }
        ChaseCamera camera = (ChaseCamera) field(renderer, "camera");
        System.out.println("After 3 frames: camera at " + xyz(camera.getPosition()));
        List<?> lanterns = (List<?>) field(renderer, "floatingObjects");
        // Prints the first three lanterns, so the list must hold at least three.
        for (int i = 0; i < 3; i++) {
            System.out.println("  lantern " + i + " at " + xyz(((LanternEntity) lanterns.get(i)).getPosition()));
        }
        System.out.println("  " + lanterns.size() + " lanterns in all");
        // Hides the engine, then destroys it, reversing the start.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }

    /**
     * Walks the preference tree depth first, indenting two more spaces per nested group and adding
     * the key in brackets only when it is set.
     */
    private static void list(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            System.out.println(indent + preference.getTitle() + (preference.getKey() != null ? " [" + preference.getKey() + "]" : ""));
            if (preference instanceof PreferenceGroup)
                list((PreferenceGroup) preference, indent + "  ");
        }
    }

    private static String xyz(Vec3 v) {
        return String.format("(%.1f, %.1f, %.1f)", v.x, v.y, v.z);
    }

    /**
     * Looks up the field on the object's own class only, so inherited fields are not found, and
     * opens it for reading even if it is private.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
