// Stand-in for the Google Mobile Ads SDK (AdMob), which can't be reached here; see README.md.
package com.google.android.gms.ads;

/** The callbacks of an AdMob ad; each does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
