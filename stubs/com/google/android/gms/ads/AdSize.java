/*
 * Stand-in for the ads SDK's ad size (com.google.android.gms.ads.AdSize): width and height in dp.
 * No ad is ever shown, so nothing reads them and they are not kept.
 */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
