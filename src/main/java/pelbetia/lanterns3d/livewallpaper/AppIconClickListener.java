/*
 * Handles a tap on an advertised app's icon the same way AppBannerClickListener handles a banner
 * tap: the same Play Store URL, the same referrer and the same SDAppShowClick event. Icon and
 * banner taps therefore cannot be told apart in the logged events.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pelbetia.lanterns3d.livewallpaper.util.AppInfo;
import pelbetia.lanterns3d.livewallpaper.util.Util;

class AppIconClickListener implements View.OnClickListener {
    final AppInfo app;
    final StartActivity activity;

    AppIconClickListener(StartActivity activity, AppInfo app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id="
                        + this.app
                        .getPackageName()
                        + "&referrer=utm_source%3DPelbeTia_Wallpapers"
                        + "_"
                        + Util
                        .getAppTag()
                        + "%26utm_campaign%3D"
                        + Util
                        .getAppTag())));
        this.activity.logEvent("SDAppShowClick", this.app.getPackageName());
    }
}
