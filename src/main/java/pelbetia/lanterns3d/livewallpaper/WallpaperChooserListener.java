/*
 * Opens a system screen for setting a live wallpaper, trying three intents in turn and moving to
 * the next on ActivityNotFoundException. The first previews this package's wallpaper service, the
 * second opens the general chooser, and the third uses an action named after the service. Whatever
 * the outcome, it then starts loading the interstitial ad.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

class WallpaperChooserListener implements View.OnClickListener {
    final StartActivity activity;

    WallpaperChooserListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The service class name is the package name plus
            // .livewallpaper.PelbeTiaWallpaperService, so the service must keep that name.
            ComponentName componentName = new ComponentName(activity.getPackageName(), activity.getPackageName() + ".livewallpaper.PelbeTiaWallpaperService");
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            // The first two routes report back to the activity under setupRequestCode; the last
            // uses startActivity and returns no result.
            activity.startActivityForResult(intent, activity.setupRequestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivityForResult(intent, activity.setupRequestCode);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                try {
                    Intent intent = new Intent();
                    intent.setAction(activity.getPackageName() + ".PelbeTiaWallpaperService");
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException exc) {
                    exc.printStackTrace();
                }
            }
        }
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
