// Stand-in for Google Mobile Ads' AdRequest: no ad network on this machine; ads never fill.
package com.google.android.gms.ads;

/** A request for an ad; the stand-in answers every one with no fill. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
