// Stand-in for the Google Mobile Ads SDK's interstitial (no ad network here): no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /**
     * The SDK's "no fill" error code.
     */
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
