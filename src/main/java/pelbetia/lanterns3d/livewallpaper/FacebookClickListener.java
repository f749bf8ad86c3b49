/*
 * Opens the link held in the social string resource in a viewing activity when the preference is
 * clicked. It then logs a subscribe custom event through the settings screen and returns false, so
 * the click counts as unhandled.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import pelbetia.lanterns3d.R;

class FacebookClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    FacebookClickListener(WallpaperSettings settings){
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(settings.getString(R.string.social))));
        settings.logCustomEvent("facebook", "subscribe");
        return false;
    }
}
