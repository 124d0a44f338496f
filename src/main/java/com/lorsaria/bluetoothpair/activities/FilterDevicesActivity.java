/*
 * Lets the user pick Bluetooth device categories and returns the choice as an activity result. The
 * starting selection arrives as an Integer list extra named "filter". init copies it into
 * filterList and ticks the matching checkboxes. Tapping a category row toggles its checkbox and
 * adds or removes that category's BluetoothClass constant, keeping list and boxes in step. Apply
 * returns filterList and finishes, while Remove empties the selection in place. Both actions
 * require Bluetooth to be on and the GPS provider to be enabled. When GPS is off, they detour
 * through location settings, and onActivityResult resumes the action on return.
 */
package com.lorsaria.bluetoothpair.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.AdHelper;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.bluetoothpair.R;

import java.util.ArrayList;

import interfaces.ActivityCallbacks;

public class FilterDevicesActivity extends BaseBillingActivity implements ActivityCallbacks {
    @BindView(R.id.cbAudioVideo)
    CheckBox cbAudioVideo;
    @BindView(R.id.cbPhones)
    CheckBox cbPhones;
    @BindView(R.id.cbWearable)
    CheckBox cbWearable;
    @BindView(R.id.cbNetworking)
    CheckBox cbNetworking;
    @BindView(R.id.cbComputer)
    CheckBox cbComputer;
    @BindView(R.id.cbHealth)
    CheckBox cbHealth;
    @BindView(R.id.cbPeripheral)
    CheckBox cbPeripheral;
    @BindView(R.id.cbUnknown)
    CheckBox cbUnknown;
    @BindView(R.id.btnApplyFilter)
    Button btnApplyFilter;
    @BindView(R.id.btnRemoveFilter)
    Button btnRemoveFilter;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.llComputerGroup)
    LinearLayout llComputerGroup;
    @BindView(R.id.llPhoneGroup)
    LinearLayout llPhoneGroup;
    @BindView(R.id.llHealthGroup)
    LinearLayout llHealthGroup;
    @BindView(R.id.llWearableGroup)
    LinearLayout llWearableGroup;
    @BindView(R.id.llAudioVideoGroup)
    LinearLayout llAudioVideoGroup;
    @BindView(R.id.llPeripheralGroup)
    LinearLayout llPeripheralGroup;
    @BindView(R.id.llNetworkingGroup)
    LinearLayout llNetworkingGroup;
    @BindView(R.id.llUnknownGroup)
    LinearLayout llUnknownGroup;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    BluetoothManager bluetoothManager;
    /**
     * Set by initBluetooth and read by onViewClicked, which refuses Apply and Remove while
     * Bluetooth is off.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * Selected category codes, one entry per ticked box. Phone, computer, networking, peripheral
     * and unknown use major-class constants, while audio/video, wearable and health use their
     * uncategorized device constants. init replaces this initial empty list with the one from the
     * intent.
     */
    ArrayList<Integer> filterList = new ArrayList<>();
    /**
     * Time of the last accepted Apply or Remove tap, in SystemClock.elapsedRealtime milliseconds.
     * The starting value 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    /**
     * Unticks only the boxes that are ticked and leaves filterList alone, so callers must clear
     * the list themselves.
     */
    private void uncheckAllCheckBoxes() {
        if (cbPhones.isChecked()) {
            cbPhones.setChecked(false);
        }

        if (cbComputer.isChecked()) {
            cbComputer.setChecked(false);
        }

        if (cbUnknown.isChecked()) {
            cbUnknown.setChecked(false);
        }

        if (cbNetworking.isChecked()) {
            cbNetworking.setChecked(false);
        }

        if (cbPeripheral.isChecked()) {
            cbPeripheral.setChecked(false);
        }

        if (cbAudioVideo.isChecked()) {
            cbAudioVideo.setChecked(false);
        }

        if (cbWearable.isChecked()) {
            cbWearable.setChecked(false);
        }

        if (cbHealth.isChecked()) {
            cbHealth.setChecked(false);
        }
    }

    private void loadAd() {
        AdHelper.loadBannerAd(rlAds, this);
    }

    /**
     * Sends the current filterList back under the key "filterList" with result code 2343 and
     * closes the screen. An empty list is returned as it is.
     */
    private void applyFilter() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("filterList", filterList);
        setResult(2343, returnIntent);
        finish();
    }

    /**
     * Replaces filterList with the caller's "filter" extra, so it must run before syncCheckBoxes
     * reads the list.
     */
    private void loadFilterFromIntent() {
        filterList = getIntent().getIntegerArrayListExtra("filter");
    }

    /**
     * Only the GPS provider is checked, so a device using network location alone counts as
     * disabled.
     */
    public static boolean isLocationEnabled(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Ticks each box from filterList membership. Each box tests the same constant that
     * onLayoutClicked adds and removes for it, so the boxes and the list describe one selection.
     */
    private void syncCheckBoxes() {
        cbAudioVideo.setChecked(filterList.contains(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED));
        cbPhones.setChecked(filterList.contains(BluetoothClass.Device.Major.PHONE));
        cbWearable.setChecked(filterList.contains(BluetoothClass.Device.WEARABLE_UNCATEGORIZED));
        cbNetworking.setChecked(filterList.contains(BluetoothClass.Device.Major.NETWORKING));
        cbComputer.setChecked(filterList.contains(BluetoothClass.Device.Major.COMPUTER));
        cbHealth.setChecked(filterList.contains(BluetoothClass.Device.HEALTH_UNCATEGORIZED));
        cbPeripheral.setChecked(filterList.contains(BluetoothClass.Device.Major.PERIPHERAL));
        cbUnknown.setChecked(filterList.contains(BluetoothClass.Device.Major.UNCATEGORIZED));
    }

    /**
     * Order matters here. The list has to be loaded before the boxes are synced, and the adapter
     * has to exist before any Apply or Remove tap reads it.
     */
    private void init() {
        loadAd();
        initBluetooth();
        loadFilterFromIntent();
        syncCheckBoxes();
    }

    public void initBluetooth() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        bluetoothAdapter = bluetoothManager.getAdapter();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Brings filterList in line with a checkbox's new state, picked by view id. A tick appends the
     * box's constant, and an untick removes one matching entry.
     */
    public void cbFilterCheckBox(View view) {
        boolean checked = ((CheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.cbAudioVideo:
                if (checked) {
                    filterList.add(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED);
                } else {
                    // Boxing to Integer selects remove(Object). A plain int would call remove(int
                    // index) and drop whatever entry sits at that position instead.
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED));
                }
                break;
            case R.id.cbPhones:
                if (checked) {
                    filterList.add(BluetoothClass.Device.Major.PHONE);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.PHONE));
                }
                break;
            case R.id.cbWearable:
                if (checked) {
                    filterList.add(BluetoothClass.Device.WEARABLE_UNCATEGORIZED);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.WEARABLE_UNCATEGORIZED));
                }
                break;
            case R.id.cbNetworking:
                if (checked) {
                    filterList.add(BluetoothClass.Device.Major.NETWORKING);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.NETWORKING));
                }
                break;
            case R.id.cbComputer:
                if (checked) {
                    filterList.add(BluetoothClass.Device.Major.COMPUTER);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.COMPUTER));
                }
                break;
            case R.id.cbHealth:
                if (checked) {
                    filterList.add(BluetoothClass.Device.HEALTH_UNCATEGORIZED);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.HEALTH_UNCATEGORIZED));
                }
                break;
            case R.id.cbPeripheral:
                if (checked) {
                    filterList.add(BluetoothClass.Device.Major.PERIPHERAL);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.PERIPHERAL));
                }
                break;
            case R.id.cbUnknown:
                if (checked) {
                    filterList.add(BluetoothClass.Device.Major.UNCATEGORIZED);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.UNCATEGORIZED));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The inherited resumeRefresh flag is cleared for every result that comes back, whatever
        // its request code.
        resumeRefresh = false;
        switch (requestCode) {
            // returning from location settings opened by "apply filter"
            case 70:
                // The user can return from settings without enabling location, so GPS is checked
                // again. If it is still off, a toast is shown and the screen stays open.
                if (isLocationEnabled(FilterDevicesActivity.this)) {
                    applyFilter();
                } else {
                    showToast("We need Location Permission to scan devices.");
                }
                break;
            // returning from location settings opened by "remove filter"
            case 80:
                if (isLocationEnabled(FilterDevicesActivity.this)) {
                    // This branch clears the list and then returns the empty list and finishes.
                    // The Remove button path, by contrast, only clears in place.
                    filterList.clear();
                    applyFilter();
                } else {
                    showToast("We need Location Permission to scan devices.");
                }
                break;
        }
    }

    @Override
    public void onComplete() {
        // This is the callback handed out by getCompletionCallback. It reloads the banner only
        // while AdHelper.adsEnabled is true.
        if (AdHelper.adsEnabled) {
            loadAd();
        }
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return this;
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_filter_devices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Each row flips its checkbox and updates filterList in the same step, so the two stay in
     * agreement. For example, tapping the phone row while its box is clear ticks the box and
     * appends Major.PHONE. Tapping it again removes that entry and clears the box.
     */
    @OnClick({R.id.llComputerGroup, R.id.llPhoneGroup, R.id.llHealthGroup, R.id.llWearableGroup, R.id.llAudioVideoGroup, R.id.llNetworkingGroup, R.id.llPeripheralGroup, R.id.llUnknownGroup})
    public void onLayoutClicked(View view) {
        switch (view.getId()) {
            case R.id.llComputerGroup:
                if (!cbComputer.isChecked()) {
                    cbComputer.setChecked(true);
                    filterList.add(BluetoothClass.Device.Major.COMPUTER);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.COMPUTER));
                    cbComputer.setChecked(false);
                }
                break;
            case R.id.llPhoneGroup:
                if (!cbPhones.isChecked()) {
                    cbPhones.setChecked(true);
                    filterList.add(BluetoothClass.Device.Major.PHONE);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.PHONE));
                    cbPhones.setChecked(false);
                }
                break;
            case R.id.llHealthGroup:
                if (!cbHealth.isChecked()) {
                    cbHealth.setChecked(true);
                    filterList.add(BluetoothClass.Device.HEALTH_UNCATEGORIZED);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.HEALTH_UNCATEGORIZED));
                    cbHealth.setChecked(false);
                }
                break;
            case R.id.llWearableGroup:
                if (!cbWearable.isChecked()) {
                    cbWearable.setChecked(true);
                    filterList.add(BluetoothClass.Device.WEARABLE_UNCATEGORIZED);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.WEARABLE_UNCATEGORIZED));
                    cbWearable.setChecked(false);
                }
                break;
            case R.id.llAudioVideoGroup:
                if (!cbAudioVideo.isChecked()) {
                    cbAudioVideo.setChecked(true);
                    filterList.add(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED));
                    cbAudioVideo.setChecked(false);
                }
                break;
            case R.id.llPeripheralGroup:
                if (!cbPeripheral.isChecked()) {
                    cbPeripheral.setChecked(true);
                    filterList.add(BluetoothClass.Device.Major.PERIPHERAL);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.PERIPHERAL));
                    cbPeripheral.setChecked(false);
                }
                break;
            case R.id.llNetworkingGroup:
                if (!cbNetworking.isChecked()) {
                    cbNetworking.setChecked(true);
                    filterList.add(BluetoothClass.Device.Major.NETWORKING);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.NETWORKING));
                    cbNetworking.setChecked(false);
                }
                break;
            case R.id.llUnknownGroup:
                if (!cbUnknown.isChecked()) {
                    cbUnknown.setChecked(true);
                    filterList.add(BluetoothClass.Device.Major.UNCATEGORIZED);
                } else {
                    filterList.remove(Integer.valueOf(BluetoothClass.Device.Major.UNCATEGORIZED));
                    cbUnknown.setChecked(false);
                }
                break;
        }
    }

    @OnClick({R.id.btnApplyFilter, R.id.btnRemoveFilter, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnApplyFilter:
                // Bluetooth must be on first. While it is off, only a toast is shown and
                // filterList is left unchanged.
                if (bluetoothAdapter.isEnabled()) {
                    if (!isLocationEnabled(FilterDevicesActivity.this)) {
                        // Request code 70 brings the user back through onActivityResult, which
                        // applies once GPS is enabled. Returning here leaves mLastClickTime
                        // untouched for this tap.
                        AppUtils.requestLocationSettings(FilterDevicesActivity.this, 70);
                        return;
                    }

                    // Taps within 1000 ms of the last accepted one are ignored. For example, with
                    // mLastClickTime at 5000, a tap at 5600 gives 600 < 1000 and returns. A tap at
                    // 6200 gives 1200, goes ahead and stores 6200.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    applyFilter();
                } else
                    showToast(getString(R.string.turn_on_your_bluetooth));
                break;
            case R.id.btnRemoveFilter:
                if (bluetoothAdapter.isEnabled()) {
                    if (!isLocationEnabled(FilterDevicesActivity.this)) {
                        // Request code 80 makes onActivityResult clear the list and return it once
                        // GPS is enabled.
                        AppUtils.requestLocationSettings(FilterDevicesActivity.this, 80);
                        return;
                    }

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Clears the selection and unticks every box but stays on this screen. The
                    // empty list only goes back through a later applyFilter call.
                    filterList.clear();
                    uncheckAllCheckBoxes();
                } else
                    showToast(getString(R.string.turn_on_your_bluetooth));
                break;
            case R.id.ivBack:
                // The back icon takes the same path as the system Back key.
                onBackPressed();
                break;
        }
    }
}
