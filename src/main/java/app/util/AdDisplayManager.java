/*
 * Keeps one instance per Application that tracks the resumed activity through lifecycle callbacks
 * and loads an app-open ad on request. show starts one load at a time. When the load finishes and
 * isResume is set, showAd puts the ad over whichever activity is resumed at that moment.
 * WidgetExtras.isAdOpen, shared with AdHelper, blocks any new load or show while a full-screen ad
 * is up. AdHelper.CLEAR_AD_OPEN clears it when the ad closes.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows the app-open ad when the app comes back to the foreground. It follows the resumed
 * activity through the application's lifecycle callbacks, from the first getInstance on.
 */
public final class AdDisplayManager implements Application.ActivityLifecycleCallbacks {
    private static final String APP_OPEN_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static AdDisplayManager instance;

    private final Application application;
    /**
     * Null while no activity is resumed, such as when the app is in the background.
     */
    private Activity currentActivity;
    /**
     * Set from the call of show until the load succeeds or fails; a second show call in the
     * meantime returns early.
     */
    private boolean loading;

    private AdDisplayManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The instance of this application; a new application (as in a new test) gets a new one. */
    public static synchronized AdDisplayManager getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.application != app) {
            if (instance != null) {
                // The old instance stops receiving its application's callbacks before it is
                // replaced.
                instance.application.unregisterActivityLifecycleCallbacks(instance);
            }
            instance = new AdDisplayManager(app);
        }
        return instance;
    }

    /**
     * Loads an app-open ad when the app came from the store and ads are allowed, and shows it on
     * the current activity once loaded if isResume. {@link WidgetExtras#isAdOpen} is true while
     * it is on screen.
     */
    public void show(boolean fromStore, boolean isResume, boolean adsAllowed) {
        if (!fromStore || !adsAllowed || loading || WidgetExtras.isAdOpen) {
            return;
        }
        loading = true;
        AppOpenAd.load(application, APP_OPEN_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        // When isResume is false the loaded ad is not stored, so a later show call
                        // loads again.
                        if (isResume) {
                            showAd(ad);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                    }
                });
    }

    private void showAd(AppOpenAd ad) {
        Activity activity = currentActivity;
        // The activity may have paused or finished during the load; in that case nothing is shown.
        if (activity == null || activity.isFinishing() || WidgetExtras.isAdOpen) {
            return;
        }
        ad.setFullScreenContentCallback(AdHelper.CLEAR_AD_OPEN);
        // Set before show, so a show request arriving meanwhile already sees the flag.
        WidgetExtras.isAdOpen = true;
        ad.show(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only if the paused activity is the stored one, so a late pause of an older
        // activity does not erase a newer resumed one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
