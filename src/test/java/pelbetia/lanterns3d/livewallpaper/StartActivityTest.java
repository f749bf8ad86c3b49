/*
 * Tests the start screen under Robolectric: its layout, the buttons' intents, the catalog card
 * loaded over the network, the menu actions and the interstitial shown after setup. LocalNetwork
 * answers every HTTP request, so each test sets the catalog reply before starting an activity.
 * Analytics events are checked through the FirebaseAnalytics log tag. Wallpaper and package state
 * are set through Robolectric's shadows. Network replies arrive on worker threads and are
 * delivered by idling the main looper in waitFor.
 */
package pelbetia.lanterns3d.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import pelbetia.lanterns3d.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Prefix of a store details link; the package name is appended to it.
     */
    private static final String DETAILS = "https://play.google.com/store/apps/details?id=";
    /**
     * Package of the simulated wallpaper from another maker.
     */
    private static final String OTHER = "com.example.otherwallpaper";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with an empty catalog list and a cleared record of requested URLs,
        // unless it sets its own reply.
        LocalNetwork.answer(200, "{\"list\":[]}");
    }

    /**
     * A 360x640 dp screen, so the check that the three buttons fit inside the window is made on a
     * small phone.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void opensWithTitleBannerAndSetupButtonUnlessThisWallpaperIsSet() {
        StartActivity activity = start();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.actionbar_textview)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adFrameView)).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Setup_wallpaper).getVisibility());
        for (int id : new int[]{R.id.Setup_wallpaper, R.id.settings, R.id.AppsByPelbeTia}) {
            assertShownInWindow(activity.findViewById(id));
        }

        setWallpaper(new ComponentName(app, PelbeTiaWallpaperService.class));
        // Each start() is a new activity, so the setup button reflects the wallpaper set at
        // creation, and this app's own service hides it.
        assertEquals(View.GONE, start().findViewById(R.id.Setup_wallpaper).getVisibility());

        setWallpaper(installOtherWallpaper());
        // Another package's wallpaper shows the button again, and the activity sends that package
        // name to the catalog's wallpaper endpoint and to analytics.
        assertEquals(View.VISIBLE, start().findViewById(R.id.Setup_wallpaper).getVisibility());
        waitFor(() -> LocalNetwork.find("package=" + OTHER) != null);
        // Checked only after waiting, since the report is sent from a worker thread.
        assertNotNull(LocalNetwork.find("appcatalog.example/sdapps/wallpaper.php?package=" + OTHER));
        assertTrue(logged("SendWallpaperToServer", OTHER));
    }

    @Test
    public void setupOpensLivePreviewThenChooserAndRequestsInterstitial() {
        StartActivity activity = start();
        activity.findViewById(R.id.Setup_wallpaper).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.intent.getAction());
        assertEquals(new ComponentName(app, PelbeTiaWallpaperService.class),
                preview.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(activity.setupRequestCode, preview.requestCode);
        assertTrue(logged("interstitialAD_LOAD", "false"));

        // A device without the preview screen gets the live wallpaper chooser.
        shadowOf(app).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves throws. Only the
        // chooser resolves here, so the preview start fails and the activity falls back to the
        // chooser with the same request code.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), activityInfo("com.example.picker"));
        activity.findViewById(R.id.Setup_wallpaper).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.intent.getAction());
        assertEquals(activity.setupRequestCode, chooser.requestCode);
    }

    @Test
    public void settingsButtonOpensSettingsScreen() {
        StartActivity activity = start();
        activity.findViewById(R.id.settings).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName(app, WallpaperSettings.class), settings.intent.getComponent());
        assertEquals(activity.settingsRequestCode, settings.requestCode);
    }

    @Test
    public void otherButtonOpensTheMakersWallpapers() {
        StartActivity activity = start();
        activity.findViewById(R.id.AppsByPelbeTia).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=PelbeTia", store.getDataString());
    }

    @Test
    public void catalogSkipsInstalledAppsAndShowsOneCardWithImages() {
        // The installed package is left out of the catalog, so only the Fresh entry becomes a
        // card.
        installPackage("com.example.installed");
        LocalNetwork.answer(200, "{\"list\":[" + entry("com.example.installed", "Installed") + ","
                + entry("com.example.fresh", "Fresh") + "]}");
        StartActivity activity = start();
        waitFor(() -> logged("SDApps_Load", "true"));
        // The list request carries the device's default language.
        assertNotNull(LocalNetwork.find("appcatalog.example/sdapps/applist.php?lang=" + Locale.getDefault().getLanguage()));

        assertEquals(1, activity.sdApps.size());
        ViewGroup cards = activity.findViewById(R.id.frame_layout_sdapp);
        assertEquals(1, cards.getChildCount());
        assertEquals("Fresh", ((TextView) cards.findViewById(R.id.text_view_creator)).getText().toString());
        assertEquals("About Fresh", ((TextView) cards.findViewById(R.id.text_view_description)).getText().toString());
        assertTrue(logged("SDAppShow", "Fresh"));
        // The card's images are requested once it is laid out.
        waitFor(() -> LocalNetwork.find("fresh-icon.png") != null);
        assertNotNull(LocalNetwork.find("fresh-icon.png"));
    }

    @Test
    public void catalogEntryMissingAFieldOrFailedLoadShowsNoCard() {
        // One valid entry and one without "package": the valid one is kept in sdApps, yet no card
        // is added and SDApps_Load=true is never logged.
        LocalNetwork.answer(200, "{\"list\":[" + entry("com.example.fresh", "Fresh")
                + ",{\"appname\":\"NoPackage\",\"banner\":\"b\",\"icon\":\"i\",\"description\":\"d\"}]}");
        StartActivity broken = start();
        waitFor(() -> broken.sdApps.size() == 1);
        assertEquals(1, broken.sdApps.size());
        assertEquals(0, ((ViewGroup) broken.findViewById(R.id.frame_layout_sdapp)).getChildCount());
        assertFalse(logged("SDApps_Load", "true"));

        // A 503 makes the fake connection's input stream throw, so the load fails and logs
        // SDApps_Load=false.
        LocalNetwork.answer(503, "");
        StartActivity failed = start();
        waitFor(() -> logged("SDApps_Load", "false"));
        assertTrue(logged("SDApps_Load", "false"));
        assertEquals(0, ((ViewGroup) failed.findViewById(R.id.frame_layout_sdapp)).getChildCount());
    }

    @Test
    public void cardClicksOpenStoreLinkWithReferrer() throws Exception {
        StartActivity activity = start();
        // Feeds the listener a parsed reply directly, skipping the network, so the card exists
        // before the clicks.
        new AppsLoadListener(activity).onResponse(new JSONObject("{\"list\":[" + entry("com.example.fresh", "Fresh") + "]}"));
        for (int id : new int[]{R.id.native_ad_call_to_action, R.id.sd_button}) {
            activity.findViewById(id).performClick();
            Uri link = shadowOf(activity).getNextStartedActivity().getData();
            // The referrer is URL-encoded inside the link, with %3D for '=' and %26 for '&';
            // getQueryParameter returns it decoded.
            assertEquals(DETAILS + "com.example.fresh&referrer=utm_source%3DPelbeTia_Wallpapers_lanterns3d"
                    + "%26utm_campaign%3Dlanterns3d", link.toString());
            assertEquals("utm_source=PelbeTia_Wallpapers_lanterns3d&utm_campaign=lanterns3d",
                    link.getQueryParameter("referrer"));
        }
        assertTrue(logged("SDAppShowClick", "com.example.fresh"));
    }

    @Test
    public void menuSharesRatesAndGoesHome() {
        StartActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.share_menu_item);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an ACTION_SEND whose text is this app's own store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(DETAILS + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(logged("ShareApp", "true"));

        shadowOf(activity).clickMenuItem(R.id.rate_menu_item);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(DETAILS + app.getPackageName(), rate.getDataString());
        assertTrue(logged("RateApp", "true"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromSetupShowsLoadedInterstitialOnlyWithThisWallpaperSet() {
        StartActivity activity = start();
        boolean[] shown = {false};
        // Replaces the ad with one that always reports itself loaded and records show(), so only
        // the activity's own condition decides whether it appears.
        activity.interstitialAd = new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown[0] = true;
            }
        };
        // Without this app's wallpaper set, a returned setup result does not show the ad.
        shadowOf(activity).callOnActivityResult(activity.setupRequestCode, Activity.RESULT_CANCELED, null);
        assertFalse(shown[0]);

        setWallpaper(new ComponentName(app, PelbeTiaWallpaperService.class));
        // Once this app's wallpaper is set, the result shows the ad and hides the setup button.
        shadowOf(activity).callOnActivityResult(activity.setupRequestCode, Activity.RESULT_OK, null);
        assertTrue(shown[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.Setup_wallpaper).getVisibility());
    }

    private StartActivity start() {
        // Builds a fresh activity on each call, taken through creation to resumed and made visible
        // so its views get laid out.
        return Robolectric.buildActivity(StartActivity.class).setup().visible().get();
    }

    /** The view has a height and ends inside its window. */
    static void assertShownInWindow(View view) {
        // Runs pending main-looper work so layout is done before positions are read; at[1] is the
        // view's top in window coordinates.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.getHeight() > 0);
        assertTrue(at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    private static String entry(String packageName, String name) {
        // For example, "Fresh" gives images named fresh-banner.png and fresh-icon.png and the
        // description "About Fresh", which the card tests look for.
        return "{\"appname\":\"" + name + "\",\"banner\":\"https://catalog.test/" + name.toLowerCase()
                + "-banner.png\",\"icon\":\"https://catalog.test/" + name.toLowerCase() + "-icon.png\",\"package\":\""
                + packageName + "\",\"description\":\"About " + name + "\"}";
    }

    static boolean logged(String key, String value) {
        // Matches by substring, so logged("SDApps_Load", "true") finds any FirebaseAnalytics log
        // line containing {SDApps_Load=true}.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains("{" + key + "=" + value + "}")) {
                return true;
            }
        }
        return false;
    }

    /** Lets the request queue's threads answer, delivering on the main looper; 10 s at most. */
    private static void waitFor(BooleanSupplier done) {
        // Each turn advances the main looper 20 ms and sleeps 20 ms of real time so worker threads
        // can answer. It returns quietly on timeout or interrupt, leaving the verdict to the
        // caller's assertion.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void setWallpaper(ComponentName component) {
        // setWallpaperComponent needs SET_WALLPAPER_COMPONENT, so the permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(component);
    }

    /**
     * Returns the info so a caller can add services and install it again.
     */
    private PackageInfo installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /** Another maker's live wallpaper, described by this app's wallpaper XML. */
    private ComponentName installOtherWallpaper() {
        ServiceInfo service = new ServiceInfo();
        service.packageName = OTHER;
        service.name = OTHER + ".Wallpaper";
        service.metaData = new Bundle();
        // The metadata points at this app's wallpaper XML, and mapping OTHER to this app's
        // resources below lets the package manager read that XML under the other package.
        service.metaData.putInt(WallpaperService.SERVICE_META_DATA, R.xml.wallpaper);
        PackageInfo info = installPackage(OTHER);
        service.applicationInfo = info.applicationInfo;
        info.services = new ServiceInfo[]{service};
        // Installed a second time, now that it lists the service.
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(OTHER, app.getResources());
        return new ComponentName(OTHER, service.name);
    }

    private static ResolveInfo activityInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Picker";
        return info;
    }
}
