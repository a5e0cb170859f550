// Stand-in for the Facebook Audience Network SDK, which can't be reached here; see README.md.
package com.facebook.ads;

/** Any Facebook ad, as its listener callbacks name it. */
public interface Ad {
}
