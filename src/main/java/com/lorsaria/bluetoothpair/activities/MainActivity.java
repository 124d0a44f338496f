/*
 * Routes taps to the other screens and owns two toggles: Bluetooth power and the auto-connect
 * preference. The Bluetooth image is redrawn from the adapter on every resume and on each
 * ACTION_STATE_CHANGED broadcast, through a receiver registered in onCreate and unregistered in
 * onDestroy, so that pair must stay matched. Purchase state lives in AppPref flags that are read
 * at creation and again in onComplete, which runs because this activity returns itself as the
 * completion callback. Those flags hide the buy icon and the native ad slot.
 */
package com.lorsaria.bluetoothpair.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.common.module.storage.AppPref;
import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.services.ForegroundService;
import com.module.utils.Utils;

import app.util.AdHelper;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.PermissionHelper;
import interfaces.ActivityCallbacks;

/**
 * Home screen. Its views and the single click handler are wired by MainActivity_ViewBinding. The
 * Bluetooth image and ripple follow the adapter's state, also when it changes outside the app.
 */
public class MainActivity extends BaseBillingActivity implements ActivityCallbacks {
    AppCompatImageView ivInApp;
    AppCompatTextView tvToolbarTitle;
    AppCompatImageView ivEnd;
    Toolbar tbMain;
    AppCompatImageView ivAppCenter;
    RelativeLayout rlBluetoothSwitch;
    CardView cvClassicScan;
    CardView cvBleScan;
    FrameLayout flNativeAd;
    CardView cvPairedDevices;
    LinearLayout llLayoutMain;
    AppCompatImageView ivTrustedDeviceIcon;
    AppCompatTextView tvTrustedDevice;
    AppCompatImageView ivBluetoothImage;
    RipplePulseLayout rbBluetoothAnimation;
    AppCompatImageView ivTrustedDeviceList;
    RelativeLayout rlTrustedDevices;
    RelativeLayout rlDeviceNameLayout;

    /**
     * Ignores the intent's extras and re-reads the adapter, so every state broadcast, including
     * the turning-on and turning-off transitions, triggers a redraw.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBluetoothState();
        }
    };

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        // Returning this makes onComplete run after the base class's start-up work, where the
        // REMOVE_ADS_KEY and pending-purchase flags are read again.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As SettingActivity's llInApp: only store installs that still show ads may buy.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)
                || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
        }
        // Only the auto-connect row is drawn here. The Bluetooth image waits for onResume, which
        // always follows onCreate.
        showAutoConnectState();
        loadAds();
        // Registered for the activity's whole life, not per resume, so state changes made while
        // another screen is on top are already drawn when the user returns. onDestroy must
        // unregister it.
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up changes made while paused, such as from the system enable dialog, even if a
        // broadcast was missed.
        showBluetoothState();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the receiver never outlives the activity that
        // registered it in onCreate.
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    @Override
    public void onComplete() {
        // The callback can arrive after the user has left, so view updates and dialogs are skipped
        // on a finishing activity.
        if (!isFinishing()) {
            // Only hides the icon. IS_FROM_PLAY_STORE is not checked again here, because onCreate
            // already hid the icon for such installs.
            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                ivInApp.setVisibility(View.GONE);
            }
            // Run again so that REMOVE_ADS_KEY, if it was set during start-up, hides the ad slot.
            loadAds();
            // The pending-purchase dialog appears each time start-up completes while the flag is
            // still set.
            if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
                DialogHelper.showPurchasePendingDialog(this);
            }
        }
    }

    /**
     * With REMOVE_ADS_KEY set, the container is hidden outright; otherwise the native ad is loaded
     * into it.
     */
    private void loadAds() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            flNativeAd.setVisibility(View.GONE);
        } else {
            AdHelper.showNativeAd(flNativeAd, false, this);
        }
    }

    /**
     * Single handler for every clickable view. It dispatches on the view id, and ids not listed do
     * nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivInApp) {
            // The purchase dialog is offered only when a network connection exists. Its Buy button
            // starts queryAdFreeProduct.
            if (AppUtils.isNetworkConnected(this)) {
                Utils.showDialogBuyAdFree(this, v -> queryAdFreeProduct());
            } else {
                DialogHelper.showNoInternetDialog(this);
            }
        } else if (id == R.id.ivEnd) {
            launchIntent(new Intent(this, SettingActivity.class));
        } else if (id == R.id.ivAppCenter) {
            launchIntent(new Intent(this, AdvertisementActivity.class));
        } else if (id == R.id.rlBluetoothSwitch) {
            toggleBluetooth();
        } else if (id == R.id.cvClassicScan) {
            launchIntent(new Intent(this, ScannedDevicesActivity.class));
        } else if (id == R.id.cvBleScan) {
            launchIntent(new Intent(this, BluetoothSettingsActivity.class));
        } else if (id == R.id.cvPairedDevices) {
            launchIntent(new Intent(this, PairedDevicesActivity.class));
        } else if (id == R.id.rlTrustedDevices) {
            toggleAutoConnect();
        } else if (id == R.id.ivTrustedDeviceList) {
            launchIntent(new Intent(this, PriorityDevicesActivity.class));
        }
    }

    /**
     * Off as the Quick Settings tile does it; on through the system's enable request. The image
     * and ripple change when the adapter reports its new state.
     */
    private void toggleBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, so such devices get a toast
        // instead of a toggle.
        if (adapter == null) {
            showToast(getString(R.string.something_went_wrong));
            return;
        }
        // From API 31 both branches below need runtime permissions. When they are missing, the
        // request is made and this tap is abandoned, so the user must tap again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !PermissionHelper.hasPermissions(this, requiredPermissions)) {
            PermissionHelper.requestPermissions(this, requiredPermissions, otherRequestCode);
            return;
        }
        if (adapter.isEnabled()) {
            // From API 33 apps can no longer switch the adapter off themselves, so the system's
            // disable request screen is shown instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startActivity(new Intent("android.bluetooth.adapter.action.REQUEST_DISABLE"));
            } else {
                adapter.disable();
            }
        } else {
            // Turning on always goes through the system dialog, on every API level, so the user
            // confirms it.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    private void showBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter is drawn as off.
        boolean on = adapter != null && adapter.isEnabled();
        ivBluetoothImage.setImageResource(on ? R.drawable.ic_bluetooth_on : R.drawable.ic_bluetooth_off);
        if (on) {
            rbBluetoothAnimation.startRippleAnimation();
        } else {
            rbBluetoothAnimation.stopRippleAnimation();
        }
    }

    /**
     * Flips "autoConnect"; the service then runs or stops as BluetoothSettingsActivity.onPause
     * decides.
     */
    private void toggleAutoConnect() {
        AppPref pref = AppPref.getInstance(this);
        // A missing key reads as false, so the first tap turns auto-connect on.
        pref.setValue("autoConnect", !pref.getValue("autoConnect", false));
        // The row is redrawn from the value just written, before the service is touched.
        showAutoConnectState();
        Intent intent = new Intent(this, ForegroundService.class);
        // The service is kept for either feature and stops only when both are off. For example,
        // turning auto-connect off while deviceDetails is true leaves it running.
        if (pref.getValue("autoConnect", false) || pref.getValue("deviceDetails", false)) {
            // An already running service is left alone, so no second start request is sent.
            if (!AppUtils.isServiceRunning(this, ForegroundService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 the service is started with startForegroundService, which the
                    // platform requires for a service started in the foreground.
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } else {
            stopService(intent);
        }
    }

    private void showAutoConnectState() {
        boolean on = AppPref.getInstance(this).getValue("autoConnect", false);
        ivTrustedDeviceIcon.setImageResource(on ? R.drawable.ic_selected : R.drawable.ic_unselected);
        tvTrustedDevice.setText(on ? R.string.auto_connect_on : R.string.auto_connect_off);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; it opens ExitActivity instead.
        launchIntent(new Intent(this, ExitActivity.class));
    }
}
