package pelbetia.lanterns3d.livewallpaper;

import android.preference.Preference;

import pelbetia.lanterns3d.livewallpaper.util.Util;

//More wallpapers listener
class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    SettingsPreferenceClickListener(WallpaperSettings settings){
        this.settings = settings;
    }

    /**
     * Returning false leaves the click unhandled, so the preference's own default action can still
     * run after the store page opens.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Util.openMoreWallpapers(this.settings);
        return false;
    }
}
