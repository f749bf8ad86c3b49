/*
 * Opens the Play Store page of an advertised app when its banner is tapped, with a referrer built
 * from Util.getAppTag, and then records the tap through StartActivity.logEvent under the app's
 * package name.
 */
package pelbetia.lanterns3d.livewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pelbetia.lanterns3d.livewallpaper.util.AppInfo;
import pelbetia.lanterns3d.livewallpaper.util.Util;

class AppBannerClickListener implements View.OnClickListener {
    final AppInfo app;
    final StartActivity activity;

    AppBannerClickListener(StartActivity activity, AppInfo app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The referrer is URL-encoded inside the outer query, so "%3D" and "%26" become "=" and
        // "&" only within it. With tag "abc" the referrer reads
        // utm_source=PelbeTia_Wallpapers_abc&utm_campaign=abc.
        activity.startActivity(new Intent(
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
        // Logging runs only after startActivity returns, so if startActivity throws, for example
        // ActivityNotFoundException when nothing can open the https link, no click event is
        // recorded.
        this.activity.logEvent("SDAppShowClick", this.app.getPackageName());
    }
}
