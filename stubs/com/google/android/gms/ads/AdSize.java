// Stand-in for the Google Mobile Ads SDK (the ad service can't be reached here): banner sizes.
package com.google.android.gms.ads;

public final class AdSize {

    /** Full screen width with a height chosen for the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
