/*
 * Stand-in for the ads SDK's ad request (com.google.android.gms.ads.AdRequest). No ad is ever
 * served, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code reported for every load: no ad to fill the request. */
    static final int NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
