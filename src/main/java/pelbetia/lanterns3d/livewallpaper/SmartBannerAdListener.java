/*
 * Reports the banner's results as custom events through the settings screen: load failures and
 * successes under one key, as false or true, and clicks that leave the app under another. The
 * error code is not used.
 */
package pelbetia.lanterns3d.livewallpaper;

import com.google.android.gms.ads.AdListener;

//Smart banner
class SmartBannerAdListener extends AdListener{
    final WallpaperSettings settings;

    SmartBannerAdListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        settings.logCustomEvent("SMART_BANNER_LOAD", "false");
    }

    @Override
    public void onAdLeftApplication() {
        settings.logCustomEvent("SMART_BANNER", "click");
    }

    @Override
    public void onAdLoaded() {
        settings.logCustomEvent("SMART_BANNER_LOAD", "true");
    }
}
