package pelbetia.lanterns3d.livewallpaper;

import android.preference.Preference;

import pelbetia.lanterns3d.livewallpaper.util.Util;

//Settings listener
class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    SettingsPreferenceClickListener(WallpaperSettings settings){
        this.settings = settings;
    }

    /**
     * Returning false leaves the click unhandled, so the preference's own default action can still
     * run after the chooser opens.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Util.openWallpaperChooser(this.settings);
        return false;
    }
}
