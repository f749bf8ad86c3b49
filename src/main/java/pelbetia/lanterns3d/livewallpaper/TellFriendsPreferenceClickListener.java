package pelbetia.lanterns3d.livewallpaper;

import android.preference.Preference;

import pelbetia.lanterns3d.livewallpaper.util.Util;

class TellFriendsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    TellFriendsPreferenceClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    /**
     * Offers this app's store link through a share chooser, then logs the share. Returning false
     * leaves the click unhandled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Util.shareApp(settings);
        settings.logCustomEvent("ShareApp", "true");
        return false;
    }
}
