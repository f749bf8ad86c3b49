/*
 * Stand-in for the ads SDK's banner view (com.google.android.gms.ads.AdView): a plain View in which
 * no ad is ever served. A load reports failure to the listener set at that moment.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is shown, so the size has nothing to act on. */
    public void setAdSize(AdSize size) {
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

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
