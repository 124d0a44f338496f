/*
 * A settings screen that stores three drop-down choices (retry count, interval of connection,
 * device timeout) in AppPref and turns a device-details flag on or off. That flag decides whether
 * ForegroundService is kept running. A tap writes its choice to AppPref at once, and
 * restoreSelections reads all three back on create to set labels and highlights. Turning device
 * details on passes an overlay-permission step on API 29+ and a BLUETOOTH_CONNECT step on API 31+.
 * Steps that leave the screen return through onActivityResult or onRequestPermissionsResult, which
 * pick the enable path up again, and onPause then starts or stops the service from the stored
 * flags.
 */
package com.lorsaria.bluetoothpair.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.common.module.storage.AppPref
import com.lorsaria.bluetoothpair.R
import com.lorsaria.bluetoothpair.services.ForegroundService
import app.util.AdHelper
import app.util.AppUtils
import app.util.DialogHelper
import app.util.PermissionHelper
import interfaces.ActivityCallbacks
import java.util.LinkedHashMap

class BluetoothSettingsActivity : BaseBillingActivity(), ActivityCallbacks, View.OnClickListener {

    companion object {
        /**
         * Request code for the overlay settings screen. onActivityResult matches on it to finish
         * turning device details on.
         */
        private val overlayRequestCode = 89
        /**
         * Every check of this array sits behind an API 31 (S) test, since BLUETOOTH_CONNECT is a
         * runtime permission only from that level.
         */
        private val btConnectPermissions = arrayOf(android.Manifest.permission.BLUETOOTH_CONNECT)
        /**
         * Used for the runtime request and passed on to the app-settings launch, so both
         * onRequestPermissionsResult and onActivityResult route this code to
         * handleBluetoothPermissionResult.
         */
        private val bluetoothPermissionRequestCode = 1234
    }

    /**
     * Returns true when the overlay permission is granted or the check does not apply. SDK_INT > P
     * means API 29 and up, so on API 28 and below it returns true without asking. When the
     * permission is missing it shows a dialog whose action opens the overlay settings, and it
     * returns false so the caller stops; the answer arrives later in onActivityResult.
     */
    private fun checkOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(this)) {
                DialogHelper.showOverlayPermissionDialog(this) { openOverlaySettings(this, it) }
                return false
            }
        }
        return true
    }

    /**
     * The package: URI points the settings intent at this app's own entry.
     */
    private fun openOverlaySettings(activity: BluetoothSettingsActivity, view: View) {
        try {
            activity.startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity.packageName}")
                ), overlayRequestCode
            )
        } catch (e: ActivityNotFoundException) {
            // If no activity handles the intent, only a toast is shown. Device details stay off,
            // because nothing reaches onActivityResult.
            activity.showToast(activity.getString(R.string.screen_not_found))
        }
    }

    /**
     * Sets all five device-timeout rows back to the plain background. Callers run it just before
     * painting the chosen row with the gradient, so exactly one row stays highlighted; swapping
     * that order would erase the new highlight.
     */
    private fun resetDeviceTimeoutSelection() {
        findViewCached<LinearLayout>(R.id.ll15SecDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll30SecDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll1MinDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll2MinDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll5MinDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
    }

    /**
     * Same reset for the interval rows, whose ids have no DT suffix.
     */
    private fun resetIntervalSelection() {
        findViewCached<LinearLayout>(R.id.ll15Sec).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll30Sec).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll1Min).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll2Min).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll5Min).setBackgroundResource(R.drawable.drawable_drop_down_bg)
    }

    /**
     * Same reset for the retry-count rows ll1 to ll5.
     */
    private fun resetRetryCountSelection() {
        findViewCached<LinearLayout>(R.id.ll1).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll2).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll3).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll4).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewCached<LinearLayout>(R.id.ll5).setBackgroundResource(R.drawable.drawable_drop_down_bg)
    }

    /**
     * Runs from onResume and onComplete. Once REMOVE_ADS_KEY is true, the ad container is hidden;
     * otherwise both ads are loaded again on each call.
     */
    private fun updateAdsVisibility() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            findViewCached<RelativeLayout>(R.id.rlAds).visibility = View.GONE
        } else {
            AdHelper.loadBannerAd(findViewCached(R.id.rlAds), this)
            AdHelper.loadInterstitialAd(this)
        }
    }

    /**
     * Shared end point for both kinds of bluetooth permission result. It re-reads the permission
     * state rather than any grant results. If granted, it turns device details on and starts the
     * service. If still missing, it shows the rationale dialog, which can lead to another request.
     * Below API 31 it does nothing.
     */
    private fun handleBluetoothPermissionResult() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionHelper.hasPermissions(this, btConnectPermissions)) {
                findViewCached<Switch>(R.id.switchDeviceDetails).isChecked = true
                AppPref.getInstance(this).setValue("deviceDetails", true)
                startForegroundServiceIfNeeded()
            } else {
                // Example: the user denies the system prompt, the result lands here, and the
                // dialog offers another try; dismissing it leaves the flag false.
                requestBluetoothPermission(bluetoothPermissionRequestCode)
            }
        }

    }

    /**
     * Runs once from init. If the flag is true but BLUETOOTH_CONNECT is not granted on API 31+, it
     * requests the permission and returns before touching the switch. The switch then keeps its
     * layout state until handleBluetoothPermissionResult sets it. In every other case the switch
     * mirrors the stored flag.
     */
    private fun restoreDeviceDetailsSwitch() {
        if (AppPref.getInstance(this).getValue("deviceDetails", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!PermissionHelper.hasPermissions(this, btConnectPermissions)) {
                    PermissionHelper.requestPermissions(this, btConnectPermissions, bluetoothPermissionRequestCode)
                    return
                }
            }
            findViewCached<Switch>(R.id.switchDeviceDetails).isChecked =
                AppPref.getInstance(this).getValue("deviceDetails", false)
        } else {
            findViewCached<Switch>(R.id.switchDeviceDetails).isChecked =
                AppPref.getInstance(this).getValue("deviceDetails", false)
        }
    }

    /**
     * Reached from the rlWidget row.
     */
    private fun openInformation() {
        startActivity(Intent(this, InformationActivity::class.java))
    }

    /**
     * Turning off needs no permission, so the overlay permission is checked only when turning on.
     * If it is missing, nothing changes here, and the enable path runs again in onActivityResult
     * under overlayRequestCode. Turning on needs BLUETOOTH_CONNECT on API 31+.
     */
    private fun toggleDeviceDetails() {
        // When the flag is already true, the || short-circuits, so checkOverlayPermission and its
        // dialog are never reached while turning off. When the flag is false and the overlay check
        // fails, the whole block is skipped.
        if (AppPref.getInstance(this).getValue("deviceDetails", false) || checkOverlayPermission()) {
            if (AppPref.getInstance(this).getValue("deviceDetails", false)) {
                // Turning off only clears the flag and the switch. The service keeps running until
                // onPause finds both autoConnect and deviceDetails false.
                AppPref.getInstance(this).setValue("deviceDetails", false)
                findViewCached<Switch>(R.id.switchDeviceDetails).isChecked = false
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!PermissionHelper.hasPermissions(this, btConnectPermissions)) {
                        // The flag is forced false while the request is pending, so onPause does
                        // not count device details as on without the permission.
                        // handleBluetoothPermissionResult turns it on if the user grants it.
                        PermissionHelper.requestPermissions(this, btConnectPermissions, bluetoothPermissionRequestCode)
                        findViewCached<Switch>(R.id.switchDeviceDetails).isChecked = false
                        AppPref.getInstance(this)
                            .setValue("deviceDetails", false)
                        return
                    }
                }
                // The same three enable steps appear in onActivityResult and
                // handleBluetoothPermissionResult; a change to the enable path belongs in all
                // three.
                AppPref.getInstance(this).setValue("deviceDetails", true)
                findViewCached<Switch>(R.id.switchDeviceDetails).isChecked = true
                startForegroundServiceIfNeeded()
            }
        }
    }

    /**
     * Called just before a drop-down is made visible. Clearing first restarts slide_in_top from
     * its start if an earlier run has not finished.
     */
    private fun animateLayoutIn(layout: LinearLayout) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top)
        layout.clearAnimation()  // Clear any previous animations
        layout.startAnimation(animation)
    }

    /**
     * Every header, label and row routes to onClick, which dispatches on the view id. A header and
     * its text view share one branch, so tapping either toggles the same drop-down.
     */
    private fun setClickListeners() {
        findViewCached<RelativeLayout>(R.id.rlWidget).setOnClickListener(this)
        findViewCached<RelativeLayout>(R.id.rlDeviceDetails).setOnClickListener(this)
        findViewCached<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)

        findViewCached<RelativeLayout>(R.id.rlRetryCount).setOnClickListener(this)
        findViewCached<AppCompatTextView>(R.id.tvRetryCount).setOnClickListener(this)

        findViewCached<LinearLayout>(R.id.ll1).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll2).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll3).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll4).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll5).setOnClickListener(this)

        findViewCached<RelativeLayout>(R.id.rlRetryAfter).setOnClickListener(this)
        findViewCached<AppCompatTextView>(R.id.tvRetryAfter).setOnClickListener(this)

        findViewCached<LinearLayout>(R.id.ll15Sec).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll30Sec).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll1Min).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll2Min).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll5Min).setOnClickListener(this)

        findViewCached<RelativeLayout>(R.id.rlDeviceTimeout).setOnClickListener(this)
        findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).setOnClickListener(this)

        findViewCached<LinearLayout>(R.id.ll15SecDT).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll30SecDT).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll1MinDT).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll2MinDT).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll5MinDT).setOnClickListener(this)
    }

    /**
     * Applies the three stored values to labels and highlights. The defaults are retryCount 1,
     * interval 15 * 1000 and timeout 15 * 1000. No when has an else branch, so a stored value
     * outside the five options leaves that drop-down as the layout defines it.
     */
    private fun restoreSelections() {
        when (AppPref.getInstance(this).getValue("retryCount", 1)) {
            1 -> {
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._1)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll1).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            2 -> {
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._2)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll2).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            3 -> {
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._3)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll3).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            4 -> {
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._4)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll4).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            5 -> {
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._5)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll5).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

        }
        when (AppPref.getInstance(this)
            .getValue("intervalOfConnection", 15 * 1000)) {
            // 15 * 1000 = 15000 is shown as 15 with the sec unit, and 30000 as 30 sec.
            15 * 1000 -> {
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._15)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.sec)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll15Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            30 * 1000 -> {
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._30)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.sec)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll30Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            // 60 * 1000 = 60000 is shown as 1 with the min unit. 120000 and 300000 likewise show
            // as 2 and 5 min.
            60 * 1000 -> {
                //min
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._1)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.min)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll1Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            120 * 1000 -> {
                //min
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._2)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.min)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll2Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            300 * 1000 -> {
                //min
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._5)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.min)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll5Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
        }

        // The device timeout uses the same five values and labels as the interval, on the DT rows.
        when (AppPref.getInstance(this)
            .getValue("deviceTimeout", 15 * 1000)) {
            15 * 1000 -> {
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._15)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.sec)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll15SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            30 * 1000 -> {
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._30)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.sec)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll30SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            60 * 1000 -> {
                //min
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._1)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.min)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll1MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            120 * 1000 -> {
                //min
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._2)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.min)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll2MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            300 * 1000 -> {
                //min
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._5)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.min)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll5MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
        }
    }

    /**
     * Shows the rationale dialog with the device-details message and an empty second text.
     * Confirming forwards requestCode to onPermissionRationaleConfirmed; dismissing does nothing.
     */
    private fun requestBluetoothPermission(requestCode: Int) {
        PermissionHelper.showPermissionDialog(
            this,
            getString(R.string.bluetooth_connect_permission_msg_for_device_details),
            "",
            { view ->
                onPermissionRationaleConfirmed(
                    this,
                    requestCode,
                    view
                )
            },
            { view -> onPermissionRationaleDismissed(view) })
    }

    override fun getLayoutResId(): Int? = R.layout.activity_bluetooth_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Order matters: listeners first, then stored choices, then the switch, whose restore may
     * start a permission request.
     */
    private fun init() {
        setClickListeners()
        restoreSelections()
        restoreDeviceDetailsSwitch()
    }

    /**
     * If shouldShowRationale is false, the user is sent to app settings with requestCode;
     * otherwise the runtime request is repeated. Either way the outcome comes back through the
     * result callbacks to handleBluetoothPermissionResult.
     */
    private fun onPermissionRationaleConfirmed(
        activity: BluetoothSettingsActivity,
        requestCode: Int,
        view: View
    ) {
        // view is not read; only the permission state picks the route.
        if (!PermissionHelper.shouldShowRationale(activity, btConnectPermissions)) {
            AppUtils.openAppSettings(activity, requestCode)
        } else PermissionHelper.requestPermissions(activity, btConnectPermissions, requestCode)
    }

    private fun onPermissionRationaleDismissed(view: View) {
        // Dismissing the rationale dialog needs no action
    }

    /**
     * Skips the start when AppUtils reports the service already running, so taps and restores do
     * not start it twice.
     */
    private fun startForegroundServiceIfNeeded() {
        if (!AppUtils.isServiceRunning(this, ForegroundService::class.java)) {
            val intent = Intent(this, ForegroundService::class.java)
            // From API 26 (O), a background-capable start goes through startForegroundService;
            // older levels use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
    }

    /**
     * Called only from onPause, when neither autoConnect nor deviceDetails is set.
     */
    private fun stopTrackingService() {
        stopService(Intent(this, ForegroundService::class.java))
    }

    /**
     * Resumes the enable path after the overlay settings screen or an app-settings visit.
     * resultCode and data are not read; the current permission state decides. resumeRefresh is
     * cleared for every request code before dispatching.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resumeRefresh = false

        when (requestCode) {
            overlayRequestCode -> {
                resumeRefresh = false

                // Overlay results are acted on only on API 29+, the same bound
                // checkOverlayPermission uses. Below it this branch does nothing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if (Settings.canDrawOverlays(this)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (!PermissionHelper.hasPermissions(this, btConnectPermissions)) {
                                // Overlay granted but BLUETOOTH_CONNECT missing gives the same
                                // pending state as in toggleDeviceDetails. The flag and switch
                                // stay off until onRequestPermissionsResult.
                                PermissionHelper.requestPermissions(this, btConnectPermissions, bluetoothPermissionRequestCode)
                                findViewCached<Switch>(R.id.switchDeviceDetails).isChecked = false
                                AppPref.getInstance(this)
                                    .setValue("deviceDetails", false)
                                return
                            }
                        }
                        AppPref.getInstance(this).setValue("deviceDetails", true)
                        findViewCached<Switch>(R.id.switchDeviceDetails).isChecked = true
                        startForegroundServiceIfNeeded()
                    } else {
                        // A denied overlay permission clears the switch and the preference.
                        findViewCached<Switch>(R.id.switchDeviceDetails).isChecked = false
                        AppPref.getInstance(this).setValue("deviceDetails", false)
                        return
                    }
                }
            }

            // Reached when the app-settings screen opened with this code returns, so a permission
            // granted there is picked up here.
            bluetoothPermissionRequestCode -> {
                resumeRefresh = false
                handleBluetoothPermissionResult()
            }
        }
    }

    /**
     * ivBack taps also come through here, so both routes call showInterstitialAd before
     * super.onBackPressed.
     */
    override fun onBackPressed() {
        AdHelper.showInterstitialAd(this)
        super.onBackPressed()
    }

    /**
     * A null v matches no branch. The row branches write the preference first, then update the
     * label and highlight, so the screen matches what restoreSelections would show after a
     * restart.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.rlWidget -> openInformation()
            R.id.rlDeviceDetails -> {
                toggleDeviceDetails()
            }
            // -- Retry Count Dropdown --
            R.id.rlRetryCount, R.id.tvRetryCount -> {
                // A header tap toggles its list: a visible list is hidden without animation, and a
                // hidden one slides in and becomes visible. Choosing a row does not close the
                // list.
                val layout = findViewCached<LinearLayout>(R.id.llRetryCount)
                if (layout.visibility == View.VISIBLE) {
                    layout.visibility = View.GONE
                } else {
                    animateLayoutIn(findViewCached(R.id.llRetryCount))
                    findViewCached<LinearLayout>(R.id.llRetryCount).visibility = View.VISIBLE
                }
            }

            // Each row branch repeats the display code from restoreSelections for the same value,
            // so a changed label or row must be edited in both places.
            R.id.ll1 -> {
                AppPref.getInstance(this).setValue("retryCount", 1)
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._1)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll1).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll2 -> {
                AppPref.getInstance(this).setValue("retryCount", 2)
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._2)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll2).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll3 -> {
                AppPref.getInstance(this).setValue("retryCount", 3)
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._3)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll3).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll4 -> {
                AppPref.getInstance(this).setValue("retryCount", 4)
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._4)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll4).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll5 -> {
                AppPref.getInstance(this).setValue("retryCount", 5)
                findViewCached<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._5)
                resetRetryCountSelection()
                findViewCached<LinearLayout>(R.id.ll5).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            // -- Interval of Connection Dropdown --
            R.id.rlRetryAfter, R.id.tvRetryAfter -> {
                val layout = findViewCached<LinearLayout>(R.id.llRetryAfter)
                if (layout.visibility == View.VISIBLE) {
                    layout.visibility = View.GONE
                } else {
                    animateLayoutIn(findViewCached(R.id.llRetryAfter))
                    findViewCached<LinearLayout>(R.id.llRetryAfter).visibility = View.VISIBLE
                }
            }

            // Stored values must match the when branches in restoreSelections exactly, or the
            // choice is not highlighted again on the next create.
            R.id.ll15Sec -> {
                AppPref.getInstance(this)
                    .setValue("intervalOfConnection", 15 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._15)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.sec)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll15Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll30Sec -> {
                AppPref.getInstance(this)
                    .setValue("intervalOfConnection", 30 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._30)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.sec)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll30Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll1Min -> {
                AppPref.getInstance(this)
                    .setValue("intervalOfConnection", 60 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._1)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.min)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll1Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll2Min -> {
                AppPref.getInstance(this)
                    .setValue("intervalOfConnection", 120 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._2)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.min)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll2Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll5Min -> {
                AppPref.getInstance(this)
                    .setValue("intervalOfConnection", 300 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._5)
                findViewCached<AppCompatTextView>(R.id.tvRetryAfterUnit).text = getString(R.string.min)
                resetIntervalSelection()
                findViewCached<LinearLayout>(R.id.ll5Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            // -- Device Timeout Dropdown --

            R.id.rlDeviceTimeout, R.id.tvDeviceTimeout -> {
                val layout = findViewCached<LinearLayout>(R.id.llDeviceTimeout)
                if (layout.visibility == View.VISIBLE) {
                    layout.visibility = View.GONE
                } else {
                    animateLayoutIn(findViewCached(R.id.llDeviceTimeout))
                    findViewCached<LinearLayout>(R.id.llDeviceTimeout).visibility = View.VISIBLE
                }
            }

            // Same value set as intervalOfConnection, stored under deviceTimeout.
            R.id.ll15SecDT -> {
                AppPref.getInstance(this)
                    .setValue("deviceTimeout", 15 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._15)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.sec)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll15SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll30SecDT -> {
                AppPref.getInstance(this)
                    .setValue("deviceTimeout", 30 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._30)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.sec)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll30SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll1MinDT -> {
                AppPref.getInstance(this)
                    .setValue("deviceTimeout", 60 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._1)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.min)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll1MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll2MinDT -> {
                AppPref.getInstance(this)
                    .setValue("deviceTimeout", 120 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._2)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.min)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll2MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }

            R.id.ll5MinDT -> {
                AppPref.getInstance(this)
                    .setValue("deviceTimeout", 300 * 1000)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._5)
                findViewCached<AppCompatTextView>(R.id.tvDeviceTimeoutUnit).text = getString(R.string.min)
                resetDeviceTimeoutSelection()
                findViewCached<LinearLayout>(R.id.ll5MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
        }
    }

    /**
     * Leaving the screen settles the service from two flags. If autoConnect or deviceDetails is
     * true, the service is started when not running; otherwise it is stopped. Example:
     * deviceDetails just turned off with autoConnect false gives a stop.
     */
    override fun onPause() {
        if (AppPref.getInstance(this)
                .getValue("autoConnect", false) || AppPref.getInstance(this)
                .getValue("deviceDetails", false)
        ) {
            // This repeats startForegroundServiceIfNeeded inline; the two must stay alike.
            if (!AppUtils.isServiceRunning(this, ForegroundService::class.java)) {
                val intent = Intent(this, ForegroundService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            }
        } else {
            stopTrackingService()
        }
        super.onPause()
    }

    /**
     * Only the bluetooth request code is handled. permissions and grantResults are not read,
     * because handleBluetoothPermissionResult checks the permission again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == bluetoothPermissionRequestCode) {
            handleBluetoothPermissionResult()
        }
    }

    /**
     * Runs on every return to the screen, settings visits included, so the ad state follows the
     * latest REMOVE_ADS_KEY.
     */
    override fun onResume() {
        super.onResume()
        updateAdsVisibility()
    }

    /**
     * ActivityCallbacks completion. It refreshes the ads the same way onResume does.
     */
    override fun onComplete() {
        updateAdsVisibility()
    }

    /**
     * Returns this activity as the ActivityCallbacks to use, so a completion reaches onComplete.
     */
    override fun getCompletionCallback() = this

    /**
     * Keyed by view id and filled lazily by findViewCached. No code here removes entries, so a
     * view stays cached for the life of the activity.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Looks a view up once and keeps it; views that are not found are not cached
    fun <T : View?> findViewCached(id: Int): T {
        var view = viewCache[id]
        // A missing id is not stored, so each later call tries findViewById again, and the call
        // returns null cast to T.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked: asking for the wrong view type for an id compiles, and fails only
        // where the result is used as that type.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
