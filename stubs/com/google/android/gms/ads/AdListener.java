// Stand-in for Google Mobile Ads' AdListener: events of a banner or native ad load.
package com.google.android.gms.ads;

/** Both methods do nothing unless overridden; here only onAdFailedToLoad is ever called. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
