package pelbetia.lanterns3d.livewallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import pelbetia.lanterns3d.R;

/**
 * Ad ids, the store links of this app and of its maker, and the report of another live wallpaper
 * to the app catalog host.
 */
public class Util {
    private static final String STORE_DETAILS = "https://play.google.com/store/apps/details?id=";
    private static final String STORE_DEVELOPER = "https://play.google.com/store/apps/developer?id=PelbeTia";

    /**
     * Set by init from the package name: its last part, "lanterns3d" for pelbetia.lanterns3d.
     */
    private static String appTag;

    public static void init(Context context) {
        String packageName = context.getPackageName();
        appTag = packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * Google's published test ids, like the banner unit in the resources.
     */
    public static String getAdMobAppId() {
        return "ca-app-pub-3940256099942544~3347511713";
    }

    public static String getInterstitialAdUnitId() {
        return "ca-app-pub-3940256099942544/1033173712";
    }

    /**
     * The tag that store links carry in their referrer; null until init has run.
     */
    public static String getAppTag() {
        return appTag;
    }

    /**
     * Opens the store's page listing all of the maker's wallpapers.
     */
    public static void openMoreWallpapers(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_DEVELOPER)));
    }

    /**
     * Offers this app's store link to any app that can send text.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_DETAILS + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.telltofriends)));
    }

    public static void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_DETAILS + context.getPackageName())));
    }

    /**
     * Tells the app catalog host which other live wallpaper is set, through a new request queue
     * like the app list's. The answer is not used and a failure is only printed.
     */
    public static void reportWallpaper(Context context, String packageName) {
        String url = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? "http://" : "https://";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url + "appcatalog.example/sdapps/wallpaper.php?package="
                + Uri.encode(packageName), (JSONObject) null, response -> { }, Throwable::printStackTrace);
        Volley.newRequestQueue(context).add(request);
    }
}
