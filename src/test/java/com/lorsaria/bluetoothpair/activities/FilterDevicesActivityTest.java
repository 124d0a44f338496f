/*
 * Opens FilterDevicesActivity with a starting filter of phones and computers and checks how check
 * boxes, group rows and the two buttons edit filterList. Apply finishes with result code 2343 and
 * the list under "filterList". Remove either clears the boxes in place, or, when GPS is off, first
 * opens the location settings and finishes with an empty list once that screen answers. Bluetooth
 * and GPS are switched on in setUp so the normal path is taken unless a test turns GPS off.
 */
package com.lorsaria.bluetoothpair.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The boxes and rows keep filterList; apply returns it, remove clears it. */
@RunWith(RobolectricTestRunner.class)
public class FilterDevicesActivityTest {
    /**
     * Shadowed by Robolectric, so each test can switch the GPS provider on or off before tapping
     * remove.
     */
    private final LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.LOCATION_SERVICE);
    private FilterDevicesActivity activity;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // as ScannedDevicesActivity opens it, with the current filter: phones and computers
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterDevicesActivity.class)
                .putExtra("filter", new ArrayList<>(Arrays.asList(BluetoothClass.Device.Major.PHONE,
                        BluetoothClass.Device.Major.COMPUTER)));
        activity = Robolectric.buildActivity(FilterDevicesActivity.class, intent).setup().get();
        // the activity's 1000 ms tap guard counts from boot
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets Butter Knife's shared click debouncer re-arm, so the next test's first tap counts. */
    @After
    public void tearDown() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Shared check for both finishing paths; 2343 is the same request code
     * ScannedDevicesActivityTest sees when the filter screen is opened.
     */
    private List<Integer> returnedFilter() {
        assertTrue(activity.isFinishing());
        assertEquals(2343, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getIntegerArrayListExtra("filterList");
    }

    @Test
    public void boxesAndRowsKeepTheFilterAndApplyReturnsIt() {
        assertTrue(activity.cbPhones.isChecked());
        assertTrue(activity.cbComputer.isChecked());
        assertFalse(activity.cbAudioVideo.isChecked());

        // a box reaches cbFilterCheckBox through the layout's android:onClick only
        activity.cbAudioVideo.performClick();
        // unticking removes the value 512, not the element at index 512
        activity.cbPhones.performClick();
        // The idle between the two row taps re-arms the click debouncer; the box taps above need
        // none.
        activity.llWearableGroup.performClick();
        shadowOf(getMainLooper()).idle();
        activity.llComputerGroup.performClick();
        assertFalse(activity.cbComputer.isChecked());
        assertTrue(activity.cbWearable.isChecked());
        shadowOf(getMainLooper()).idle();

        // Trace of filterList: [512, 256], then the audio/video box gives [512, 256, 1024], the
        // phones box gives [256, 1024], the wearable row gives [256, 1024, 1792], and the computer
        // row leaves [1024, 1792], equal to the two uncategorized constants asserted.
        activity.btnApplyFilter.performClick();
        assertEquals(Arrays.asList(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED,
                BluetoothClass.Device.WEARABLE_UNCATEGORIZED), returnedFilter());
    }

    @Test
    public void withLocationOffRemoveOpensTheLocationSettingsThenReturnsAnEmptyFilter() {
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off the tap only launches the settings screen for a result under request code
        // 80; the activity stays open until that result arrives.
        activity.btnRemoveFilter.performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(80, settings.requestCode);
        assertFalse(activity.isFinishing());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Even a RESULT_CANCELED answer finishes the screen with an empty filter once GPS reports
        // enabled.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(returnedFilter().isEmpty());
    }

    @Test
    public void withLocationOnRemoveClearsTheBoxesAndStays() {
        // With GPS on, remove clears every box and filterList but does not finish, so the user can
        // choose again before applying.
        activity.btnRemoveFilter.performClick();
        assertFalse(activity.isFinishing());
        assertFalse(activity.cbPhones.isChecked());
        assertFalse(activity.cbComputer.isChecked());
        assertTrue(activity.filterList.isEmpty());
    }
}
