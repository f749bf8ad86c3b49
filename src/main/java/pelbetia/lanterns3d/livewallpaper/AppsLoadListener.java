/*
 * Parses the app-list JSON returned by Volley and adds each entry whose package is not installed
 * to activity.sdApps. It then shows one stored app, picked at random, through addAppCard, and logs
 * success only if every entry parsed.
 */
package pelbetia.lanterns3d.livewallpaper;

import com.android.volley.Response;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pelbetia.lanterns3d.livewallpaper.util.AppInfo;

class AppsLoadListener implements Response.Listener<JSONObject> {
    final StartActivity activity;

    AppsLoadListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            JSONArray jArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                // Each entry needs all five string keys. One missing key throws JSONException,
                // which skips the card and the log, though entries added before it stay in sdApps.
                String appName = jObject.getString("appname");
                String bannerURL = jObject.getString("banner");
                String iconURL = jObject.getString("icon");
                String packageName = jObject
                        .getString("package");
                String description = jObject
                        .getString("description");
                if (!activity.isPackageInstalled(packageName, activity)) {
                    activity.sdApps.add(new AppInfo(bannerURL, appName,
                            iconURL, packageName, description));
                }
            }
            // If every listed app is installed, the list is empty, so no card is shown but success
            // is still logged.
            if (activity.sdApps.size() > 0) {
                AppInfo app = activity.sdApps.get(new Random()
                        .nextInt(activity.sdApps.size()));
                activity.addAppCard(app);
            }
            activity.logEvent("SDApps_Load", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
