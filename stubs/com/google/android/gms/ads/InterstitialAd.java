/*
 * Stand-in for the ads SDK's interstitial (com.google.android.gms.ads.InterstitialAd) in which no
 * ad is ever served: a load reports failure to the listener set at that moment, and isLoaded()
 * stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** No ad is requested from a server, so the unit id has nothing to act on. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /** Never loaded, so there is nothing to show. */
    public void show() {
    }
}
