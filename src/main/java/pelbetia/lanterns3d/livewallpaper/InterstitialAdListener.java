/*
 * Same event mapping as BannerAdListener, but for the interstitial ad: load success, load failure
 * and leaving the app from the ad each become one logEvent call under interstitialAD names.
 */
package pelbetia.lanterns3d.livewallpaper;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final StartActivity activity;

    InterstitialAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        activity.logEvent("interstitialAD_LOAD", "false");
    }

    @Override
    public void onAdLeftApplication() {
        activity.logEvent("interstitialAD", "click");
    }

    @Override
    public void onAdLoaded() {
        activity.logEvent("interstitialAD_LOAD", "true");
    }
}
