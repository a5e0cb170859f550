// Stand-in for the Google Mobile Ads SDK (AdMob), which can't be reached here; see README.md.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An AdMob interstitial that loads from no server: any non-empty ad unit id loads, and show()
 * opens a plain dialog in its place.
 */
public class InterstitialAd {

    /** The code AdMob gives a request that is not valid, such as one without an ad unit id. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Context context;
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; "Open" is a click that leaves the app. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context).setTitle("AdMob ad").setMessage(adUnitId)
                .setPositiveButton("Open", (dialog, which) -> adListener.onAdLeftApplication())
                .setNegativeButton("Close", (dialog, which) -> adListener.onAdClosed())
                .setCancelable(false).show();
        adListener.onAdOpened();
    }
}
