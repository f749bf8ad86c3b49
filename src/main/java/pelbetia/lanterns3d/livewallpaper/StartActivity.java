/*
 * Shows the start screen: a toolbar, a banner ad sized to the screen width, buttons for settings,
 * wallpaper setup and more apps, and a list of app cards fetched as JSON over the network.
 * isWallpaperSet checks the active live wallpaper. It hides the setup button when that wallpaper
 * belongs to this app; otherwise it shows the button and reports the other wallpaper's package.
 * onActivityResult repeats that check and shows the interstitial only when this app's wallpaper is
 * active. Custom analytics events go through logEvent, which needs mFirebaseAnalytics to have been
 * set in onCreate.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import pelbetia.lanterns3d.R;
import pelbetia.lanterns3d.livewallpaper.util.AppInfo;
import pelbetia.lanterns3d.livewallpaper.util.Util;

public class StartActivity extends AppCompatActivity {

    private FrameLayout appListContainer;
    private AdView bannerAd;
    private Button appsButton;
    private Button settingsButton;
    private Button setupButton;
    private FirebaseAnalytics mFirebaseAnalytics;

    InterstitialAd interstitialAd;
    /**
     * Request codes for the settings and setup screens; onActivityResult does not read the request
     * code.
     */
    int settingsRequestCode = 2;
    int setupRequestCode = 1;
    /**
     * Replaced with an empty list each time initAppList runs.
     */
    ArrayList<AppInfo> sdApps;

    private View.OnClickListener appsClickListener = new StartButtonListener(this);
    private View.OnClickListener settingsClickListener = new SettingsClickListener(this);
    private View.OnClickListener setupClickListener = new WallpaperChooserListener(this);
    private void fetchAppList(String url) {
        // GET request with no body; a success goes to the first listener and a failure to the
        // second.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new AppsLoadListener(this), new AppsLoadErrorListener(this));
        // A new request queue is built for each fetch.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Timeout of 50000 ms, with the library's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    void logEvent(String key, String value){
        // Every event goes under the one name custom_event, with key and value as its one bundle
        // entry.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        mFirebaseAnalytics.logEvent("custom_event", bundle);
    }

    void addAppCard(final AppInfo app) {
        // Inflated without attaching, so the card is filled in before addView appends it to the
        // container.
        View listItemView = LayoutInflater.from(this).inflate(R.layout.item_card, appListContainer, false);
        TextView nameTextView = listItemView.findViewById(R.id.text_view_creator);
        TextView descriptionTextView = listItemView.findViewById(R.id.text_view_description);
        ImageView iconImageView = listItemView.findViewById(R.id.image_view_icon);
        ImageView adImageView = listItemView.findViewById(R.id.image_view);
        CardView cardView = listItemView.findViewById(R.id.sd_button);
        TextView ctaButton = listItemView.findViewById(R.id.native_ad_call_to_action);
        nameTextView.setText(app.getName());
        descriptionTextView.setText(app.getDescription());
        // Both images load asynchronously, are scaled to fill their views and are center-cropped.
        Picasso.with(this).load(app.getIconUrl()).fit().centerCrop().into(iconImageView);
        Picasso.with(this).load(app.getImageUrl()).fit().centerCrop().into(adImageView);
        logEvent("SDAppShow", app.getName());
        // The call-to-action text and the whole card get separate click listeners bound to the
        // same app.
        ctaButton.setOnClickListener(new AppBannerClickListener(this, app));
        cardView.setOnClickListener(new AppIconClickListener(this, app));
        appListContainer.addView(listItemView);
    }

    boolean isPackageInstalled(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            try {
                // NameNotFoundException means the package is absent; any other exception is
                // printed and also gives false.
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void sendWallpaperToServer(String packageName) {
        // The literal string false is skipped; any other package name is reported and logged.
        if (!packageName.equals("false")) {
            Util.reportWallpaper(this, packageName);
            logEvent("SendWallpaperToServer", packageName);
        }
    }

    final void openMoreWallpapers() {
        Util.openMoreWallpapers(this);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        float widthPixels = outSize.x;
        float density = getResources().getDisplayMetrics().density;
        int adHeight = 50;

        // Width in density-independent pixels. For example, 1080 px at density 2.625 gives 411,
        // which keeps the height at 50; a width of 500 gives 60 and 800 gives 90.
        int adWidth = (int) (widthPixels / density);
        if (adWidth >= 728) {
            adHeight = 90;
        } else if (adWidth >= 468) {
            adHeight = 60;
        }

        return new AdSize(adWidth, adHeight);
    }

    private void showInterstitial() {
        // Does nothing if the ad has not finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadBannerAd() {
        FrameLayout bannerAdContainer = findViewById(R.id.adFrameView);
        bannerAd = new AdView(this);
        bannerAd.setAdSize(getAdSize());
        bannerAd.setAdUnitId(getResources().getString(R.string.admob_banner_start));
        bannerAdContainer.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new BannerAdListener(this));
    }

    private boolean isWallpaperSet() {
        WallpaperManager wm = WallpaperManager.getInstance(this);
        // getWallpaperInfo is null when no live wallpaper is active; the button is then left
        // unchanged and false is returned.
        WallpaperInfo wallpaperInfo = wm.getWallpaperInfo();

        if (wallpaperInfo != null) {
            if (wallpaperInfo.getPackageName().equals(this.getPackageName())) {
                setupButton.setVisibility(View.GONE);
                return true;
            } else {
                setupButton.setVisibility(View.VISIBLE);
                sendWallpaperToServer(wallpaperInfo.getPackageName());
                return false;
            }
        } else {
            return false;
        }
    }

    private void initAppList() {
        appListContainer = findViewById(R.id.frame_layout_sdapp);
        sdApps = new ArrayList<>();
        String url;
        // API 22 and below fetch over http, and later versions over https.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            url = "http://";
        } else {
            url = "https://";
        }
        // The device language code is sent as the lang parameter, for example lang=en.
        fetchAppList(url + "appcatalog.example/sdapps/applist.php?lang=" + Locale.getDefault().getLanguage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers the check; the request and result codes are not read.
        if (isWallpaperSet())
            showInterstitial();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Loads the AsyncTask class before anything else; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable th) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_startpage_layout);
        Util.init(this);
        Toolbar toolbar = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ((TextView) findViewById(R.id.actionbar_textview)).setText(R.string.app_name);
        try {
            // If initializing with the activity throws, it is retried with the application
            // context.
            MobileAds.initialize(this, Util.getAdMobAppId());
        } catch (Exception e) {
            MobileAds.initialize(getApplicationContext(), Util.getAdMobAppId());
        }
        // Must run before isWallpaperSet below, which can reach logEvent through
        // sendWallpaperToServer.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        loadBannerAd();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Util.getInterstitialAdUnitId());
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        setupButton = findViewById(R.id.Setup_wallpaper);
        // setupButton must be assigned first, because isWallpaperSet also changes its visibility.
        setupButton.setVisibility(isWallpaperSet() ? View.GONE : View.VISIBLE);
        settingsButton = findViewById(R.id.settings);
        appsButton = findViewById(R.id.AppsByPelbeTia);
        settingsButton.setOnClickListener(settingsClickListener);
        setupButton.setOnClickListener(setupClickListener);
        appsButton.setOnClickListener(appsClickListener);
        initAppList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Share and rate failures are printed, and the item still counts as handled; unknown items
        // return false.
        switch (item.getItemId()) {
            case R.id.share_menu_item:
                try {
                    Util.shareApp(this);
                    logEvent("ShareApp", "true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.rate_menu_item:
                try {
                    Util.rateApp(this);
                    logEvent("RateApp", "true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed with the activity and destroyed along with it.
        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (bannerAd != null)
            bannerAd.resume();
        super.onResume();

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
