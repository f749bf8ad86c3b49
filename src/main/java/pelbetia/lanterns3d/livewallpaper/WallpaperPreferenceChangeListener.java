/*
 * Saves each changed preference as a string under its own key in the private "lanterns3d"
 * SharedPreferences file, and returns true so the preference takes the new value.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

class WallpaperPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final WallpaperSettings settings;

    WallpaperPreferenceChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences sharedPreferences = settings.getSharedPreferences("lanterns3d", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = preference.getKey();
        editor.putString(key, newValue.toString());
        // apply writes in the background; toString stores a Boolean as "true" or "false".
        editor.apply();
        return true;
    }
}
