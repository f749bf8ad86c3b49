/*
 * Logs the FPS list preference's value when it is clicked.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.preference.ListPreference;
import android.preference.Preference;

class FpsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;
    final ListPreference preference;

    FpsPreferenceClickListener(WallpaperSettings settings, ListPreference preference) {
        this.settings = settings;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Reads the value held before this click, not the one about to be chosen. Returning false
        // leaves the preference's normal click handling, such as opening its list, in place.
        settings.logCustomEvent("setFPS", this.preference.getValue() + "");
        return false;
    }
}
