package pelbetia.lanterns3d.livewallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

/**
 * Listener that opens the wallpaper settings, falling back to the live wallpaper chooser
 */
class SettingsClickListener implements View.OnClickListener {
    final StartActivity activity;

    SettingsClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {

            Intent prefIntent = new Intent().setClass(activity.getApplicationContext(), WallpaperSettings.class);
            // Both attempts use the settings request code. If the settings screen cannot start,
            // the live wallpaper chooser is tried.
            activity.startActivityForResult(prefIntent, activity.settingsRequestCode);
        } catch (ActivityNotFoundException e1) {
            try {
                Intent chooserIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivityForResult(chooserIntent, activity.settingsRequestCode);

            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        // Runs whichever start succeeded. A new interstitial is requested only when none is
        // loaded, so repeated clicks add no extra requests.
        if (!activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
