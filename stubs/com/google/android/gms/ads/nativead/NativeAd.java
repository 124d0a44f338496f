// Stand-in for Google Mobile Ads' NativeAd: native ads never fill here, so no instance ever exists.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
