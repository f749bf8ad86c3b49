/*
 * Settings screen for the wallpaper, built in code. onCreate inflates a layout with a toolbar and
 * points the preference manager at the private "lanterns3d" shared preferences. It then adds list
 * and checkbox preferences for appearance and controls, followed by link entries whose clicks go
 * to separate listener classes. A banner ad sized to the screen width is loaded into a frame, and
 * it is paused, resumed and destroyed with the activity. The activity reports RESULT_OK to
 * whichever caller started it for a result.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import pelbetia.lanterns3d.R;

public class WallpaperSettings extends ToolbarPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Null until setupAdView runs as the last step of onCreate, so onPause, onResume and onDestroy
     * check it first.
     */
    private AdView adView;
    private FirebaseAnalytics analytics;

    /**
     * Package-visible fields, unlike the other preferences, which are locals of onCreate.
     */
    Preference tellFriendsPreference;
    Preference ratePreference;

    Activity settingsActivity;

    /**
     * Every call logs under the fixed name "custom_event", with key and value as its one bundle
     * entry.
     */
    final void logCustomEvent(String key, String value) {
        // analytics is assigned in onCreate, so this must not be called before then.
        Bundle logBundle = new Bundle();
        logBundle.putString(key, value);
        analytics.logEvent("custom_event", logBundle);
    }

    /**
     * Builds a banner size from the screen width in dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        float widthPixels = outPoint.x;
        float density = getResources().getDisplayMetrics().density;
        // Width in dp is pixels divided by density, truncated by the int cast: 1080 px at density
        // 2.625 gives 411 dp and a 411x50 banner, while 1536 px at density 2.0 gives 768 dp and a
        // 768x90 banner.
        int adWidth = (int) (widthPixels / density);

        // The banner height grows with the available width.
        if (adWidth >= 728) {
            // Heights 90, 60 and 50 are those of the standard leaderboard, full banner and banner
            // sizes; the width stays the full screen width in dp.
            return new AdSize(adWidth, 90);
        } else if (adWidth >= 468) {
            return new AdSize(adWidth, 60);
        } else {
            return new AdSize(adWidth, 50);
        }
    }

    /**
     * Needs the layout already set, since adFrameView is looked up in it; onCreate calls this
     * last.
     */
    private void setupAdView() {
        FrameLayout frame = findViewById(R.id.adFrameView);
        adView = new AdView(this);
        adView.setAdSize(createAdSize());
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_start));
        frame.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the adView.
        adView.loadAd(adRequest);
        adView.setAdListener(new SmartBannerAdListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Loads the AsyncTask class on the main thread before anything else; any Throwable from
        // that, errors included, is swallowed.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        // The base onCreate installs the AppCompat delegate, so it must run before setContentView
        // and setSupportActionBar below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity_layout);

        setContentView(R.layout.settings_activity_layout);

        Toolbar toolbar = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        // Up navigation is handled in onOptionsItemSelected; the built-in title is hidden because
        // the layout's actionbar_textview shows the settings title instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView actionBarTitle = findViewById(R.id.actionbar_textview);
        actionBarTitle.setText(R.string.settings);

        analytics = FirebaseAnalytics.getInstance(this);

        // A direct handle on the same private "lanterns3d" file the preference manager is pointed
        // at below; it only supplies the checkboxes' starting states.
        final SharedPreferences prefs = getSharedPreferences("lanterns3d", Context.MODE_PRIVATE);

        new WallpaperPreferenceChangeListener(this);

        // Must come before getSharedPreferences and before any preference is added, so the
        // listener and every keyed preference use the "lanterns3d" file instead of the default
        // one.
        getPreferenceManager().setSharedPreferencesName("lanterns3d");

        // Paired with the unregister call in onDestroy.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        PreferenceScreen prefScreen = getPreferenceManager().createPreferenceScreen(this);

        // Items added to prefScreen after this still show, in the order they are added.
        setPreferenceScreen(prefScreen);

        settingsActivity = this;


        // Create categories for the controls and the add-ons
        PreferenceCategory controlsCategory = new PreferenceCategory(this);
        controlsCategory.setTitle(R.string.contlors);

        PreferenceCategory addonsCategory = new PreferenceCategory(this);
        addonsCategory.setTitle(R.string.addons);

        // Create preference for the background theme
        ListPreference backgroundPreference = new ListPreference(this);
        backgroundPreference.setKey("backgroundTheme_key");
        backgroundPreference.setTitle(R.string.PetalsBackground);
        backgroundPreference.setSummary(R.string.PetalsBackground_description);
        backgroundPreference.setEnabled(true);
        backgroundPreference.setEntries(R.array.BackgroundListTitle);
        backgroundPreference.setEntryValues(R.array.SetBackground);
        backgroundPreference.setDefaultValue("0");
        backgroundPreference.setDialogTitle(R.string.PetalsBackground);

        ListPreference colorPreference = new ListPreference(this);
        colorPreference.setKey("particlecolor_key");
        colorPreference.setTitle(R.string.Colour);
        colorPreference.setSummary(R.string.Colour_description);
        colorPreference.setEnabled(true);
        colorPreference.setEntries(R.array.BackgroundColorListTitle);
        colorPreference.setEntryValues(R.array.SetBackgroundColor);
        // List defaults are given as strings because ListPreference stores the chosen entry value
        // as a string; each default should be one of that preference's entry values.
        colorPreference.setDefaultValue("4");
        colorPreference.setDialogTitle(R.string.Colour);


        ListPreference particlesCountPreference = new ListPreference(this);
        particlesCountPreference.setKey("particlesnumber");
        particlesCountPreference.setTitle(R.string.ParticlesCount);
        particlesCountPreference.setSummary(R.string.Particles_Cout_description);
        particlesCountPreference.setEnabled(true);
        particlesCountPreference.setEntries(R.array.particleCountListTitle);
        particlesCountPreference.setEntryValues(R.array.SetParticleCount);
        particlesCountPreference.setDefaultValue("600");
        particlesCountPreference.setDialogTitle(R.string.ParticlesCount);

        ListPreference particleSpeedPreference = new ListPreference(this);
        particleSpeedPreference.setKey("particlespeed_key");
        particleSpeedPreference.setTitle(R.string.ParticlesSpeed);
        particleSpeedPreference.setSummary(R.string.Particles_Speed_description);
        particleSpeedPreference.setEnabled(true);
        particleSpeedPreference.setEntries(R.array.particleSpeedListTitle);
        particleSpeedPreference.setEntryValues(R.array.SetParticleSpeed);
        particleSpeedPreference.setDefaultValue("15");
        particleSpeedPreference.setDialogTitle(R.string.ParticlesSpeed);

        ListPreference cameraRotationPreference = new ListPreference(this);
        cameraRotationPreference.setKey("cameraRotation");
        cameraRotationPreference.setTitle(R.string.CameraRotation);
        cameraRotationPreference.setSummary(R.string.CameraRotation_description);
        cameraRotationPreference.setEnabled(true);
        cameraRotationPreference.setEntries(R.array.CameraRotationListTitle);
        cameraRotationPreference.setEntryValues(R.array.CameraRotationList);
        cameraRotationPreference.setDefaultValue("0");
        cameraRotationPreference.setDialogTitle(R.string.CameraRotation);

        CheckBoxPreference gyroCameraPreference = new CheckBoxPreference(this);
        gyroCameraPreference.setKey("Use_Gyro");
        gyroCameraPreference.setTitle(R.string.Gyro);
        gyroCameraPreference.setSummary(R.string.Gyro_description);
        gyroCameraPreference.setDefaultValue(true);
        gyroCameraPreference.setChecked(prefs.getBoolean("Use_Gyro", false));


        CheckBoxPreference blurPreference = new CheckBoxPreference(this);
        blurPreference.setKey("enableBlur");
        blurPreference.setTitle(R.string.Blur);
        blurPreference.setSummary(R.string.Blur_description);
        blurPreference.setDefaultValue(true);
        blurPreference.setChecked(prefs.getBoolean("enableBlur", false));

        CheckBoxPreference lensFlarePreference = new CheckBoxPreference(this);
        lensFlarePreference.setKey("enableLensFlare");
        lensFlarePreference.setTitle(R.string.LensFlare);
        lensFlarePreference.setSummary(R.string.LensFlare_description);
        lensFlarePreference.setDefaultValue(false);
        lensFlarePreference.setChecked(prefs.getBoolean("enableLensFlare", false));

        ListPreference contrastPreference = new ListPreference(this);
        contrastPreference.setKey("setContrast");
        contrastPreference.setTitle(R.string.Contrast);
        contrastPreference.setSummary(R.string.Contrast_Description);
        contrastPreference
                .setEnabled(true);
        contrastPreference.setEntries(R.array.Contrast_List_Title);
        contrastPreference
                .setEntryValues(R.array.Contrast_List);
        contrastPreference
                .setDefaultValue("5");
        contrastPreference.setDialogTitle(R.string.Contrast);


        ListPreference fpsPreference = new ListPreference(this);
        fpsPreference.setKey("fps_key");
        fpsPreference.setTitle(R.string.FPS);
        fpsPreference.setSummary(R.string.FPS_Description);
        fpsPreference
                .setEnabled(true);
        fpsPreference.setEntries(R.array.FPS_List_Title);
        fpsPreference
                .setEntryValues(R.array.FPS_List);
        fpsPreference
                .setDefaultValue("25");
        fpsPreference.setDialogTitle(R.string.FPS);
        // The click listener is given the preference as well as the activity.
        fpsPreference.setOnPreferenceClickListener(new FpsPreferenceClickListener(this, fpsPreference));


        // Tell your friends about PelbeTia
        tellFriendsPreference = new Preference(this);
        tellFriendsPreference.setEnabled(true);
        tellFriendsPreference.setTitle(R.string.telltofriends);
        tellFriendsPreference.setOnPreferenceClickListener(new TellFriendsPreferenceClickListener(this));

        CheckBoxPreference doubleTapPreference = new CheckBoxPreference(this);
        doubleTapPreference.setKey("doubleTap");
        doubleTapPreference.setTitle(R.string.doubleTap);
        doubleTapPreference.setSummary(R.string.doubleTap_description);
        doubleTapPreference.setDefaultValue(true);
        doubleTapPreference.setChecked(prefs.getBoolean("doubleTap", true));


        Preference moreWallpapersPreference = new Preference(this);
        moreWallpapersPreference.setEnabled(true);
        moreWallpapersPreference.setTitle(R.string.pelbetia);
        moreWallpapersPreference.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this));

        // Rate Us preference
        ratePreference = new Preference(this);
        ratePreference.setEnabled(true);
        ratePreference.setTitle(R.string.rate);
        ratePreference.setOnPreferenceClickListener(new RatePreferenceClickListener(this));

        Preference facebookPreference = new Preference(this);
        facebookPreference.setEnabled(true);
        facebookPreference.setTitle(R.string.facebook);
        facebookPreference.setOnPreferenceClickListener(new FacebookClickListener(this));

        Preference hiddenPreference = new Preference(this);
        // Disabled placeholder that is added with the add-ons and removed again at the end of
        // onCreate.
        hiddenPreference.setEnabled(false);

        // Preferences that are created but not added to the screen
        CheckBoxPreference enableFPS = new CheckBoxPreference(this);
        enableFPS.setKey("enableFPS");
        enableFPS.setTitle("FPS");
        enableFPS.setDefaultValue(false);
        enableFPS.setChecked(prefs.getBoolean("enableFPS", false));


        CheckBoxPreference enableSorting = new CheckBoxPreference(this);
        enableSorting.setKey("enableSorting");
        enableSorting.setTitle("Sorting");
        enableSorting.setDefaultValue(true);
        enableSorting.setChecked(prefs.getBoolean("enableSorting", true));



        CheckBoxPreference enableEnergySafePreference = new CheckBoxPreference(this);
        enableEnergySafePreference.setKey("energySafe");
        enableEnergySafePreference.setTitle(R.string.energy_safe);
        enableEnergySafePreference.setSummary(R.string.energy_safe_desc);
        enableEnergySafePreference.setDefaultValue(true);
        enableEnergySafePreference.setChecked(prefs.getBoolean("energySafe", true));


        // Add Settings preferences
        prefScreen.addPreference(colorPreference);
        prefScreen.addPreference(particlesCountPreference);
        prefScreen.addPreference(particleSpeedPreference);
        prefScreen.addPreference(cameraRotationPreference);
        prefScreen.addPreference(blurPreference);
        prefScreen.addPreference(lensFlarePreference);
        prefScreen.addPreference(contrastPreference);

        // The category is added to the screen, then each control is added to the screen as well
        // rather than to the category, so the controls follow its header in order.
        Preference[] controlsPreferences = new Preference[4];
        controlsPreferences[0] = gyroCameraPreference;
        controlsPreferences[1] = doubleTapPreference;
        controlsPreferences[2] = fpsPreference;
        controlsPreferences[3] = enableEnergySafePreference;
        prefScreen.addPreference(controlsCategory);
        for (Preference preference : controlsPreferences) {
            prefScreen.addPreference(preference);
        }

        // Same pattern for the add-ons: header first, then the five entries in array order.
        Preference[] addonsPreferences = new Preference[5];
        addonsPreferences[0] = tellFriendsPreference;
        addonsPreferences[1] = ratePreference;
        addonsPreferences[2] = facebookPreference;
        addonsPreferences[3] = moreWallpapersPreference;
        addonsPreferences[4] = hiddenPreference;
        prefScreen.addPreference(addonsCategory);
        for (Preference preference : addonsPreferences) {
            prefScreen.addPreference(preference);
        }


        // Removing it leaves four add-on entries on screen.
        prefScreen.removePreference(hiddenPreference);
        // Set during creation, so the caller gets RESULT_OK however the screen is left, back
        // navigation included.
        setResult(RESULT_OK);
        setupAdView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate before the ad is destroyed and the base
        // teardown runs.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the toolbar's up arrow enabled in onCreate, and it acts as back; true is
        // returned for every item, so no selection falls through to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        // The banner is paused before the base pause and resumed after the base resume, following
        // the activity lifecycle.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
