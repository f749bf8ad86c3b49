/*
 * Stand-in for the ads SDK's entry point (com.google.android.gms.ads.MobileAds). No ad service is
 * started.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
