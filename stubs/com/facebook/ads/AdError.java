// Stand-in for the Facebook Audience Network SDK, which can't be reached here; see README.md.
package com.facebook.ads;

/** Why a Facebook ad failed. */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
