// Stand-in for the Google Mobile Ads SDK (the ad service can't be reached here): a banner view
// that stays empty; every request is answered as "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is ever shown, so the size is not needed. */
    public void setAdSize(AdSize adSize) {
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
}
