// Stand-in for the Google Mobile Ads SDK (the ad service can't be reached here): a full-screen
// ad that never loads; every request is answered as "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** Every unit is answered alike, so the unit is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports "no fill" on the main thread to the listener set by the time it runs. */
    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> adListener);
    }

    /** Shows a loaded ad; since none is ever loaded, this does nothing. */
    public void show() {
    }
}
