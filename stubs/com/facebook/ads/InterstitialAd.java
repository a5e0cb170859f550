// Stand-in for the Facebook Audience Network SDK, which can't be reached here; see README.md.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A Facebook interstitial that loads from no server: any non-empty placement id loads, and show()
 * opens a plain dialog in its place.
 */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                adListener.onError(this, new AdError("No placement id was given"));
            } else {
                loaded = true;
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /** Shows the loaded ad once; "Open" is a click on it. */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        new AlertDialog.Builder(context).setTitle("Facebook ad").setMessage(placementId)
                .setPositiveButton("Open", (dialog, which) -> adListener.onAdClicked(this))
                .setNegativeButton("Close", (dialog, which) -> adListener.onInterstitialDismissed(this))
                .setCancelable(false).show();
        adListener.onInterstitialDisplayed(this);
        adListener.onLoggingImpression(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
