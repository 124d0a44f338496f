/*
 * Runs the launch screen: it shows the version, starts loading an interstitial ad and a countdown,
 * and then checks permissions before leaving for MainActivity or DemoActivity. Whichever comes
 * first, the loaded ad, a failed load plus 3 seconds, or the countdown, calls checkPermissions.
 * The navigated flag makes sure only one of them navigates. canExit is set once leaving is
 * expected. Until then onStop and onBackPressed end the whole process. init starts either straight
 * from onCreate or later from onComplete, the base class callback.
 */
package com.lorsaria.bluetoothpair.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import interfaces.ActivityCallbacks;

import app.util.AdHelper;
import app.util.PermissionHelper;
import app.util.AppUtils;

public class SplashActivity extends BaseBillingActivity implements ActivityCallbacks {

    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    /**
     * Null once cancelled, so cancelTimer can be called from several paths.
     */
    CountDownTimer timer;
    /**
     * Guards navigateToNext against the racing timer and ad callbacks.
     */
    boolean navigated = false;
    /**
     * Becomes true before the activity finishes or hands off to the settings screen, so the
     * resulting onStop does not kill the process.
     */
    boolean canExit = false;
    /**
     * Must be set by configureDelay before the CountDownTimer in init is built from it.
     */
    int delayMillis;
    InterstitialAd interstitialAd;


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return this;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void loadInterstitialAd() {
        // With ads disabled nothing loads and the countdown alone moves the screen on.
        if (AdHelper.adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd adInstance) {
                            interstitialAd = adInstance;
                            // Once the ad is ready there is no reason to wait, so the countdown is
                            // stopped and the flow continues at once.
                            cancelTimer();
                            checkPermissions();

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The countdown is stopped and replaced by a fixed 3000 ms wait.
                            // Example: a failure after 2 s moves on at about 5 s instead of
                            // waiting out a 15 s countdown.
                            interstitialAd = null;
                            cancelTimer();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cancelTimer();
                                    checkPermissions();
                                }
                            }, 3000);

                        }
                    });
        }
    }


    private void checkPermissions() {
        // An empty permission array means nothing to request, so navigation happens directly.
        if (permissions.length > 0) {
            if (PermissionHelper.hasPermissions(SplashActivity.this, permissions)) {
                navigateToNext();
            } else {
                // Any open permission dialog is closed first, so two dialogs never stack.
                PermissionHelper.dismissPermissionDialog();
                requestBluetoothPermissions();
            }

        } else {
            navigateToNext();
        }
    }

    private void onPermissionDialogAccept(int requestCode, View view) {
        // While the system can still show its prompt, the permissions are requested again.
        // Otherwise only the app settings screen can grant them, and canExit is set so that
        // leaving for it does not trigger exitApp in onStop.
        if (PermissionHelper.shouldShowRationale(SplashActivity.this, permissions)) {
            PermissionHelper.requestPermissions(SplashActivity.this, permissions, requestCode);
        } else {
            AppUtils.openAppSettings(SplashActivity.this, requestCode);
            canExit = true;
        }
    }

    private void onPermissionDialogCancel(View view) {
        // Declining the dialog still moves on without the permissions.
        onPermissionsGranted();
    }

    private void navigateToNext() {
        if (!navigated) {
            navigated = true;
            // Example: offline with isStatusChanged true leads to DemoActivity. Online, or with
            // the flag false, leads to MainActivity.
            if (AppUtils.isNetworkConnected(this) || !AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                launchIntent(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            }
            // The interstitial is shown only for store installs, and only if one actually loaded.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
                if (interstitialAd != null)
                    interstitialAd.show(this);
            }
            // Set before finish so the onStop that follows does not call exitApp.
            canExit = true;
            finish();
        }
    }

    private void configureDelay() {
        // Later checks override earlier ones. Example: ads not removed, online and installed from
        // the store gives 15000 ms. Offline, or not from the store, gives 3000 ms whatever the
        // purchase state.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;  // if user purchased already, no need to load ad
        } else {
            delayMillis = 15000;
        }
        if (!AppUtils.isNetworkConnected(this)) {
            delayMillis = 3000;
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }
    }

    private void onPermissionsGranted() {
        navigateToNext();
    }

    private void exitApp() {
        // The task goes to the background and the activity finishes before the process is killed;
        // System.exit follows the kill.
        this.moveTaskToBack(true);
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void showVersion() {
        // The version number is a fixed literal appended to the localized prefix.
        tvAppVersion.setText(getString(R.string.version).concat("1.1.6"));
    }

    private void showPermissionRationale(int requestCode, String message, String allowText) {
        PermissionHelper.dismissPermissionDialog();
        PermissionHelper.showPermissionDialog(SplashActivity.this, message, allowText,
                view -> onPermissionDialogAccept(requestCode, view),
                this::onPermissionDialogCancel);
    }

    private void init() {
        // Without the bound version view none of the startup work begins.
        if (tvAppVersion != null) {
            showVersion();
            loadInterstitialAd();
            configureDelay();
            // The 1000 ms tick interval has no effect because onTick is empty; only onFinish
            // matters.
            timer = new CountDownTimer(delayMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    checkPermissions();
                }
            };
            timer.start();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resumeRefresh = false;
        // Coming back from the settings screen, permissions are checked again and the rationale
        // reappears until they are granted.
        if (requestCode == permissionRequestCode) {
            if (PermissionHelper.hasPermissions(this, permissions)) {
                onPermissionsGranted();
            } else {
                showPermissionRationale(requestCode, getString(R.string.location_permission_msg),
                        getString(R.string.allow_location_permission_text));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out before navigation ends the process.
        if (!canExit) {
            exitApp();
        }
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The billing client is started here only for users who have bought the ad-free product or
        // have a purchase pending.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) ||
                AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false))
            initBillingClient();
        boolean isInstalledFromStore = AppUtils.isInstalledFromStore(this);
        // Stored so that this and other screens, such as the settings screen, can read
        // IS_FROM_PLAY_STORE later.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", isInstalledFromStore);
        if (tvAppVersion != null) {
            resumeRefresh = false;
            showVersion();
        }
        // Offline, or when ads are enabled or removed, startup begins now. Otherwise it waits for
        // onComplete to call init.
        if (!AppUtils.isNetworkConnected(this)) {
            init();
        } else if (AdHelper.adsEnabled ||
                AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsList, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        if (requestCode == permissionRequestCode) {
            List<String> grantedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissionsList[i]);
                }
            }
            // Every requested permission must be granted. Example: one of two granted gives 1 != 2
            // and shows the rationale, while an empty result array does nothing.
            if (grantedPermissions.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    onPermissionsGranted();
                }
            } else {
                showPermissionRationale(requestCode,
                        getString(R.string.location_permission_msg),
                        getString(R.string.allow_location_permission_text));
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen before canExit is set, for example by pressing home, ends the
        // process.
        if (!canExit) {
            exitApp();
        }
        super.onStop();
    }
}
