/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): each event is
 * written with its bundle to the Android log under the tag "FirebaseAnalytics", so a run can read
 * what was logged.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /** Logs, for example, "custom_event Bundle[{SDApps_Load=false}]". */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
