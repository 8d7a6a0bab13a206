package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): serves no ad. */
public abstract class AdListener {
    /**
     * Lacks onAdLoaded and onAdClosed, which the SDK has.
     */
    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
