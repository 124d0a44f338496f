/*
 * Loads and shows three kinds of ads behind one gate, canShowAds, which needs adsEnabled and no
 * "REMOVE_ADS_KEY" flag in AppPref. Banners and native ads fill a caller's container and hide it
 * when ads are off or the load fails. The interstitial is loaded ahead into a static slot.
 * showInterstitialAd takes the ad out of that slot and shows it, or starts a load for a later call
 * when the slot is empty. Full-screen ads set WidgetExtras.isAdOpen and clear it through
 * CLEAR_AD_OPEN, the same callback AdDisplayManager uses.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.storage.AppPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Banner, interstitial and native ads. Nothing is requested unless {@link #adsEnabled} is set and
 * the user has not bought the ad-free version (AppPref "REMOVE_ADS_KEY"); an ad container is then
 * hidden, and so is one whose ad fails to load.
 */
public final class AdHelper {
    /** Whether ads may be requested; set from the consent and purchase state. */
    public static boolean adsEnabled = false;

    private static final String BANNER_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String NATIVE_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /** Clears {@link WidgetExtras#isAdOpen} when a full-screen ad closes or fails to show. */
    static final FullScreenContentCallback CLEAR_AD_OPEN = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            WidgetExtras.isAdOpen = false;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            WidgetExtras.isAdOpen = false;
        }
    };

    /**
     * Holds at most one loaded interstitial; null when none is ready or the ready one was just
     * shown.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Keeps a second load from starting while one is in flight.
     */
    private static boolean interstitialLoading;
    /**
     * The last native ad kept; it is destroyed when a newer one arrives.
     */
    private static NativeAd nativeAd;

    private AdHelper() {
    }

    private static boolean canShowAds(Context context) {
        // Read on every call, so a change to the stored flag applies to the next request.
        return adsEnabled && !AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false);
    }

    /** Puts a banner into container, or hides the container when ads are off or none loads. */
    public static void loadBannerAd(ViewGroup container, Activity activity) {
        if (container == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking banners in the same container.
        container.removeAllViews();
        if (!canShowAds(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(BANNER_UNIT_ID);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        // The container is shown before the result arrives; a failed load hides it again.
        container.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads an interstitial for a later {@link #showInterstitialAd}, unless one is ready or loading. */
    public static void loadInterstitialAd(Activity activity) {
        // A ready or loading interstitial makes this a no-op, so repeated calls start at most one
        // load.
        if (!canShowAds(activity) || interstitialAd != null || interstitialLoading) {
            return;
        }
        interstitialLoading = true;
        // The request gets the application context, and the callback refers to no activity.
        InterstitialAd.load(activity.getApplicationContext(), INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialLoading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialLoading = false;
                        // A failed load leaves the slot empty; the next showInterstitialAd or
                        // loadInterstitialAd call tries again.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial over activity; without one it starts loading one for the
     * next call. {@link WidgetExtras#isAdOpen} is true while it is on screen.
     */
    public static void showInterstitialAd(Activity activity) {
        if (!canShowAds(activity)) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        // With no ready ad, this call only starts a load and shows nothing; the ad appears on a
        // later call.
        if (ad == null) {
            loadInterstitialAd(activity);
            return;
        }
        // The slot is emptied before showing, so the same ad is never shown twice; nothing reloads
        // until the next load or show call.
        interstitialAd = null;
        ad.setFullScreenContentCallback(CLEAR_AD_OPEN);
        WidgetExtras.isAdOpen = true;
        ad.show(activity);
    }

    /**
     * Requests a native ad for container, hiding the container when ads are off or none loads.
     * small marks the compact native-banner slot; the SDK stand-in has no native ad view to fill,
     * so a loaded ad is only kept (until the next one) and its container shown.
     */
    public static void showNativeAd(ViewGroup container, boolean small, Activity activity) {
        if (container == null) {
            return;
        }
        if (!canShowAds(activity)) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        new AdLoader.Builder(activity, NATIVE_UNIT_ID)
                .forNativeAd(ad -> {
                    // An ad arriving after the activity has closed is destroyed and not kept.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        ad.destroy();
                        return;
                    }
                    // Destroying the previous ad before replacing it keeps at most one native ad
                    // alive.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = ad;
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
