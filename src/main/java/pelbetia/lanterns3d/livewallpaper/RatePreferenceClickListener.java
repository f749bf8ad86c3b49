package pelbetia.lanterns3d.livewallpaper;

import android.preference.Preference;

import pelbetia.lanterns3d.livewallpaper.util.Util;

class RatePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    RatePreferenceClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    /**
     * Opens this app's store page, then logs the rating. Returning false leaves the click
     * unhandled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Util.rateApp(settings);
        settings.logCustomEvent("RateApp", "true");
        return false;
    }
}
