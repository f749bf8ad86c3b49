/*
 * Stand-in for the ads SDK's ad size (com.google.android.gms.ads.AdSize): width and height in dp.
 * No ad is ever shown; the AdView stand-in reads them to take its slot's size.
 */
package com.google.android.gms.ads;

public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
