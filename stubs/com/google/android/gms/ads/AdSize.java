// Stand-in for the Google Mobile Ads SDK (the ad service can't be reached here): banner sizes.
package com.google.android.gms.ads;

public final class AdSize {

    /** Full screen width (-1) with a height chosen for the screen (-2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
