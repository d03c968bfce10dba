/*
 * Paces full-screen ads. adFullScreen adds each call's weight to one static count shared by every
 * caller. Once the count reaches the threshold, it resets the count and loads a Google
 * interstitial, which shows itself only when loaded. If that load fails, the failure callback
 * starts a Facebook interstitial, which also shows on load; its other callbacks do nothing.
 */
package com.CymeFen.instastorymaker;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen ads at the screens' main taps: each tap adds its weight to a count, and once the
 * count reaches the given number a Google interstitial is asked for, with a Facebook interstitial
 * as its fallback.
 */
public class QuoreAdmobController {
    /**
     * Shared by all callers for the life of the process; only a triggered ad sets it back to zero.
     */
    private static int count = 0;

    public static void adFullScreen(Context context, int every, int weight) {
        count += weight;
        // Example: with every 3 and weight 1, the third call brings the count to 3 and asks for an
        // ad. A weight of 3 triggers on a single call. An every of 0 or less triggers on each call
        // with a non-negative weight.
        if (count >= every) {
            // Zeroed before loading, so a failed load starts the next cycle from scratch instead
            // of retrying on the next tap.
            count = 0;
            googleInterstitial(context);
        }
    }

    private static void googleInterstitial(final Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ads_inter));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // show() is called only from onAdLoaded, because an interstitial cannot be shown before it
        // has loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Any Google load failure, whatever its error code, hands over to the Facebook
                // interstitial.
                facebookInterstitial(context);
            }
        });
    }

    private static void facebookInterstitial(Context context) {
        // Any exception while creating or loading the Facebook ad is swallowed, so the caller
        // carries on with no ad shown.
        try {
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_inter));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }
}
