// Stand-in for Google Mobile Ads' AdLoadCallback: how a full-screen ad load ends.
package com.google.android.gms.ads;

/** Base of the load callbacks of full-screen ads; both methods do nothing unless overridden. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
