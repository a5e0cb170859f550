// Stand-in for the Google Mobile Ads SDK (AdMob), which can't be reached here; see README.md.
package com.google.android.gms.ads;

/** An ad request: this stand-in carries nothing in it. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
