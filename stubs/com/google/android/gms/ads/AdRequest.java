// Stand-in for the Google Mobile Ads SDK (the ad service can't be reached here): an ad request.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code the service reports when it has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
