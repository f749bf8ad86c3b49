/*
 * Volley error callback for the app-list request: it prints the stack trace and logs SDApps_Load
 * as "false", the counterpart of the "true" that AppsLoadListener logs.
 */
package pelbetia.lanterns3d.livewallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AppsLoadErrorListener implements Response.ErrorListener {
    final StartActivity activity;

    AppsLoadErrorListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.logEvent("SDApps_Load", "false");
    }
}
