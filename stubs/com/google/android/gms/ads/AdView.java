// Stand-in for the Google Mobile Ads SDK (the ad service can't be reached here): a banner view
// that stays empty; every request is answered as "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports "no fill" on the main thread to the listener set by the time it runs. */
    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> adListener);
    }
}
