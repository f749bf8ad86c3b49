/*
 * Robolectric tests of the wallpaper settings activity. They check that every preference key is
 * listed and shown, and that changes are saved to the "lanterns3d" file. An engine created
 * afterwards must read those changes into Settings. They also check that the share, rate, social
 * and developer entries start the expected intents and record events, which
 * StartActivityTest.logged reads. Each test gets a fresh activity that has been created, resumed
 * and made visible.
 */
package pelbetia.lanterns3d.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbetia.lanterns3d.livewallpaper.StartActivityTest.logged;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.state.Settings;
import pelbetia.lanterns3d.R;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
    /**
     * The package name is appended to this prefix to form the store link.
     */
    private static final String DETAILS = "https://play.google.com/store/apps/details?id=";

    private WallpaperSettings settings;

    @Before
    public void setUp() {
        // Making the activity visible attaches its window, so the list view can be laid out and
        // checked.
        settings = Robolectric.buildActivity(WallpaperSettings.class).setup().visible().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void preferencesAreListedAndPersistedInTheFileTheEngineReads() {
        StartActivityTest.assertShownInWindow(settings.getListView());
        for (String key : new String[]{"particlecolor_key", "particlesnumber", "particlespeed_key", "cameraRotation",
                "enableBlur", "enableLensFlare", "setContrast", "Use_Gyro", "doubleTap", "fps_key", "energySafe"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        SharedPreferences file = settings.getSharedPreferences("lanterns3d", Context.MODE_PRIVATE);
        // "25" is present before any preference has been touched.
        assertEquals("25", file.getString("fps_key", null));

        // Clicking the entry switches lens flare on, and the file must hold true straight away.
        settings.findPreference("enableLensFlare").performClick(screen());
        ((ListPreference) settings.findPreference("particlesnumber")).setValue("300");
        assertTrue(file.getBoolean("enableLensFlare", false));

        // The engine is created after the edits, so its onCreate must read the saved values,
        // including the count of 300.
        PelbeTiaWallpaperService service = Robolectric.buildService(PelbeTiaWallpaperService.class).create().get();
        PelbeTiaWallpaperService.WallpaperEngine engine = (PelbeTiaWallpaperService.WallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        assertTrue(Settings.isLensFlareEnabled());
        assertEquals(300, Settings.getLanternCount());
    }

    @Test
    public void tellFriendsSharesTheStoreLink() {
        // These entries are found by their visible title.
        byTitle(R.string.telltofriends).performClick(screen());
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(DETAILS + settings.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        // Checks that an event named "ShareApp" with the value "true" was recorded.
        assertTrue(logged("ShareApp", "true"));
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        byTitle(R.string.rate).performClick(screen());
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(DETAILS + settings.getPackageName(), rate.getDataString());
        assertTrue(logged("RateApp", "true"));
    }

    @Test
    public void facebookOpensTheSocialLink() {
        byTitle(R.string.facebook).performClick(screen());
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The link is the R.string.social resource.
        assertEquals(settings.getString(R.string.social), page.getDataString());
        assertTrue(logged("facebook", "subscribe"));
    }

    @Test
    public void makersEntryOpensTheirWallpapers() {
        byTitle(R.string.pelbetia).performClick(screen());
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=PelbeTia", store.getDataString());
    }

    @Test
    public void fpsClickLogsTheCurrentRate() {
        settings.findPreference("fps_key").performClick(screen());
        // The logged value "25" is the rate currently stored in the file.
        assertTrue(logged("setFPS", "25"));
    }

    @Test
    public void homeGoesBack() {
        // android.R.id.home is the action bar's up button, and clicking it should finish the
        // activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    private PreferenceScreen screen() {
        return settings.getPreferenceScreen();
    }

    private Preference byTitle(int title) {
        // Only the screen's top-level preferences are searched.
        for (int i = 0; i < screen().getPreferenceCount(); i++) {
            Preference preference = screen().getPreference(i);
            if (settings.getString(title).contentEquals(preference.getTitle())) {
                return preference;
            }
        }
        // Fails the test when no preference has that title.
        throw new AssertionError("no preference titled " + settings.getString(title));
    }
}
