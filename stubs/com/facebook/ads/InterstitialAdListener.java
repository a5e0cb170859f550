// Stand-in for the Facebook Audience Network SDK, which can't be reached here; see README.md.
package com.facebook.ads;

/** The callbacks of a Facebook interstitial. */
public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
