/*
 * Maps the smart banner ad's load success, its load failure and the user leaving the app from the
 * ad to logEvent calls; the failure code is not logged.
 */
package pelbetia.lanterns3d.livewallpaper;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final StartActivity activity;

    BannerAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        activity.logEvent("SMART_BANNER_LOAD", "false");
    }

    @Override
    public void onAdLeftApplication() {
        activity.logEvent("SMART_BANNER", "click");
    }

    @Override
    public void onAdLoaded() {
        activity.logEvent("SMART_BANNER_LOAD", "true");
    }
}
