/*
 * Robolectric tests of BluetoothSettingsActivity. open builds a fresh activity each time, so a
 * second open shows what the first saved through AppPref. The device-details tests follow the
 * permission chain: an explaining dialog, the overlay-permission screen opened for a result, then
 * a BLUETOOTH_CONNECT request. A grant turns on the switch, sets the preference and starts
 * ForegroundService. A denial leads, after another dialog, to the app-details settings.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** The retry, interval and timeout choices, the device-details switch, the widget help. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BluetoothSettingsActivity open() {
        return Robolectric.buildActivity(BluetoothSettingsActivity.class,
                new Intent(app, BluetoothSettingsActivity.class)).setup().get();
    }

    private static String text(BluetoothSettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choicesAreSavedAndShownAgainAndTheWidgetRowOpensItsHelp() {
        BluetoothSettingsActivity activity = open();
        // Opens the retry chooser and picks 3, then picks a 1 minute interval and a 2 minute
        // timeout.
        activity.findViewById(R.id.rlRetryCount).performClick();
        activity.findViewById(R.id.ll3).performClick();
        activity.findViewById(R.id.ll1Min).performClick();
        activity.findViewById(R.id.ll2MinDT).performClick();
        AppPref pref = AppPref.getInstance(app);
        assertEquals(3, pref.getValue("retryCount", 0));
        // Times are stored in milliseconds: 1 minute is 60000 and 2 minutes is 120000.
        assertEquals(60_000, pref.getValue("intervalOfConnection", 0));
        assertEquals(120_000, pref.getValue("deviceTimeout", 0));

        // A new activity reads the stored values back, and each value view joined with its unit
        // view gives "1 Min" or "2 Min".
        BluetoothSettingsActivity again = open();
        assertEquals("3", text(again, R.id.tvRetryCount));
        assertEquals("1 Min", text(again, R.id.tvRetryAfter) + " " + text(again, R.id.tvRetryAfterUnit));
        assertEquals("2 Min", text(again, R.id.tvDeviceTimeout) + " " + text(again, R.id.tvDeviceTimeoutUnit));

        // The widget row opens InformationActivity, and that screen's back button finishes it.
        again.findViewById(R.id.rlWidget).performClick();
        Intent help = shadowOf(again).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), help.getComponent().getClassName());
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, help).setup().get();
        info.findViewById(R.id.ivBack).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void deviceDetailsSwitchAsksForOverlayThenBluetoothConnectThenStartsTheService() {
        BluetoothSettingsActivity activity = open();
        Switch details = activity.findViewById(R.id.switchDeviceDetails);
        // Tapping while the switch is off shows the dialog first, and its positive button asks for
        // the overlay permission for a result.
        activity.findViewById(R.id.rlDeviceDetails).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());

        // The result code passed is 0, yet the flow continues, so the activity checks
        // canDrawOverlays rather than the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(overlay.intent, 0, null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, asked[0]);
        // The switch stays off until BLUETOOTH_CONNECT is granted.
        assertFalse(details.isChecked());

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The grant is delivered under request code 1234, the code the activity requested it with.
        activity.onRequestPermissionsResult(1234, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(details.isChecked());
        assertTrue(AppPref.getInstance(app).getValue("deviceDetails", false));
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Tapping while on turns the switch off and clears the preference, with no dialog.
        activity.findViewById(R.id.rlDeviceDetails).performClick();
        assertFalse(details.isChecked());
        assertFalse(AppPref.getInstance(app).getValue("deviceDetails", true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedBluetoothConnectExplainsThenOpensTheAppSettings() {
        // With the preference already on and no grant, opening the screen requests
        // BLUETOOTH_CONNECT straight away.
        AppPref.getInstance(app).setValue("deviceDetails", true);
        BluetoothSettingsActivity activity = open();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A denial shows a dialog whose positive button opens the app-details settings for a
        // result under the same request code.
        activity.onRequestPermissionsResult(1234, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IntentForResult appSettings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.intent.getAction());
        assertEquals(1234, appSettings.requestCode);
    }

    @Test
    public void deviceDetailsTurnsOffWithoutOverlayPermissionAndADeniedOverlayClearsThePreference() {
        AppPref pref = AppPref.getInstance(app);
        // The preference is on and the permission is granted, so the switch starts checked. The
        // overlay permission was never granted, and tapping turns everything off.
        pref.setValue("deviceDetails", true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothSettingsActivity activity = open();
        Switch details = activity.findViewById(R.id.switchDeviceDetails);
        assertTrue(details.isChecked());
        activity.findViewById(R.id.rlDeviceDetails).performClick();
        assertFalse(details.isChecked());
        assertFalse(pref.getValue("deviceDetails", true));

        pref.setValue("deviceDetails", true);
        // A result for request code 89 while overlays are still disallowed unchecks the switch and
        // clears the preference again.
        activity.onActivityResult(89, 0, null);
        assertFalse(details.isChecked());
        assertFalse(pref.getValue("deviceDetails", true));
    }
}
