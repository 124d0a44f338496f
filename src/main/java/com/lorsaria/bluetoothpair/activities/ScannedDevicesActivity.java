/*
 * Runs a Bluetooth discovery scan and lists the named devices it finds, optionally limited to a
 * set of major device classes chosen on a filter screen. setupBluetooth registers
 * discoveryReceiver and starts discovery. The receiver appends accepted devices to foundDevices,
 * used to drop repeats, and to devices, the list behind devicesAdapter, and shows a progress
 * dialog while discovery runs. Rescanning and returning from the filter screen both unregister the
 * receiver, clear both lists, start discovery and register the receiver again. Pair and unpair
 * taps register bondReceiver before asking for the bond change, and both bondReceiver and the
 * device-details result set the paired flag of the row with the matching address.
 */
package com.lorsaria.bluetoothpair.activities;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.adapters.NearbyDevicesAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import interfaces.ActivityCallbacks;
import interfaces.DeviceClickListener;
import models.BluetoothDeviceItem;
import app.util.AdHelper;

/**
 * Shows discovered Bluetooth devices, optionally filtered by device class.
 */
public class ScannedDevicesActivity extends BaseBillingActivity implements DeviceClickListener, ActivityCallbacks {

    @BindView(R.id.rvBluetoothDevices)
    CustomRecyclerView rvBluetoothDevices;

    @BindView(R.id.fbFilter)
    FloatingActionButton fbFilter;

    @BindView(R.id.ivBackPressed)
    AppCompatImageView ivBackPressed;

    @BindView(R.id.tvDeviceFound)
    AppCompatTextView tvDeviceFound;

    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.tvRescan)
    AppCompatTextView tvRescan;

    /**
     * Holds the dialog created most recently, either the finding-device dialog or the pairing
     * dialog; cancelSearch, the discovery-finished branch and bondReceiver all dismiss whichever
     * one it refers to at that moment.
     */
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;

    BluetoothAdapter bluetoothAdapter;
    NearbyDevicesAdapter devicesAdapter;
    /**
     * Rows shown by devicesAdapter; the positions passed to onDeviceClick and onPairUnpairClick
     * index into this list.
     */
    List<BluetoothDeviceItem> devices;
    /**
     * Devices already accepted in the current scan, checked so that repeat ACTION_FOUND broadcasts
     * for the same device are skipped; a device whose major class matches none of the eight
     * checked classes is still added here even though no row is built for it.
     */
    List<BluetoothDevice> foundDevices;
    /**
     * deviceName, bonded and deviceClass are scratch values that are set for each accepted
     * ACTION_FOUND device just before its row item is built.
     */
    String deviceName;
    /**
     * Major device classes to keep; when it is empty every class passes. It is sent to the filter
     * screen as the "filter" extra and replaced by the list that screen returns.
     */
    ArrayList<Integer> filterTypes = new ArrayList<>();
    boolean bonded = false;
    int deviceClass;

    /**
     * Shared by the filter button, device clicks and pair toggles, so a tap less than 1000 ms
     * after any accepted one is ignored; for example, with an accepted tap at 5000 ms, a tap at
     * 5600 is dropped and one at 6100 goes through.
     */
    private long mLastClickTime = 0;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_scanned_devices;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return this;
    }

    /**
     * Shows the banner only once AdHelper.adsEnabled is set.
     */
    @Override
    public void onComplete() {
        if (AdHelper.adsEnabled) {
            loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each unregister has its own try block, so if discoveryReceiver is not registered and
        // unregisterReceiver throws, bondReceiver is still unregistered.
        try {
            if (discoveryReceiver != null) {
                unregisterReceiver(discoveryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bondReceiver != null) {
                unregisterReceiver(bondReceiver);
                bondReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        AdHelper.loadBannerAd(rlAds, this);
    }

    @OnClick({R.id.fbFilter, R.id.ivBackPressed, R.id.tvRescan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fbFilter:
                // Opening the filter screen needs Bluetooth to be on and is subject to the shared
                // 1000 ms tap guard.
                if (bluetoothAdapter.isEnabled()) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    openFilterScreen();
                } else {
                    showToast(getString(R.string.turn_on_your_bluetooth));
                }
                break;
            case R.id.ivBackPressed:
                onBackPressed();
                break;
            case R.id.tvRescan:
                // The receiver is unregistered first because registerDiscoveryReceiver registers
                // it again below; unregistering a receiver that is not registered throws
                // IllegalArgumentException, which the catch absorbs.
                try {
                    if (discoveryReceiver != null)
                        unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both lists are cleared together, so repeat detection and the displayed rows both
                // start again from empty.
                foundDevices.clear();
                devices.clear();
                devicesAdapter.notifyDataSetChanged();
                if (bluetoothAdapter.isDiscovering())
                    bluetoothAdapter.cancelDiscovery();
                bluetoothAdapter.startDiscovery();
                registerDiscoveryReceiver();
                // The rescan text stays hidden until ACTION_DISCOVERY_FINISHED shows it again.
                tvRescan.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Creates both lists before the adapter and receiver can touch them, sets up the empty-state
     * view, registers discoveryReceiver, binds the adapter and then starts discovery. Later
     * changes to devices are followed by notifyDataSetChanged to refresh the list.
     */
    private void setupBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        devices = new ArrayList<>();
        foundDevices = new ArrayList<>();
        rvBluetoothDevices.setEmptyView(llEmptyViewMain);
        rvBluetoothDevices.setEmptyData("Device Not Found", R.drawable.ic_empty_image, false);
        registerDiscoveryReceiver();
        devicesAdapter = new NearbyDevicesAdapter(this, false, devices, this);
        rvBluetoothDevices.setAdapter(devicesAdapter);
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Handles discovery events: found devices, discovery started and discovery finished.
     */
    BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        // Attached to the cancel row of the finding-device dialog: it stops discovery and
        // dismisses the dialog that dialog currently refers to.
        private void cancelSearch(View view) {
            bluetoothAdapter.cancelDiscovery();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                // A device is accepted once per scan, only when it reports a non-empty name, and
                // only when its major class is in filterTypes or filterTypes is empty.
                if (!TextUtils.isEmpty(device.getName()) && !foundDevices.contains(device)) {
                    if (filterTypes.contains(device.getBluetoothClass().getMajorDeviceClass()) || filterTypes.isEmpty()) {
                        foundDevices.add(device);
                        // Only BONDED and NONE set bonded; for any other bond state it keeps the
                        // value left by the previous device.
                        switch (device.getBondState()) {
                            case BluetoothDevice.BOND_BONDED:
                                bonded = true;
                                break;
                            case BluetoothDevice.BOND_NONE:
                                bonded = false;
                                break;
                        }
                        deviceName = device.getName();
                        if (device.getName() == null) {
                            deviceName = "Unknown";
                        }
                        // A row is built only when the major class is one of the eight checked
                        // here, and the row records that class; for example, an AUDIO_VIDEO
                        // headset gets a row with AUDIO_VIDEO, while a device of another major
                        // class gets no row.
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PHONE) {
                            deviceClass = BluetoothClass.Device.Major.PHONE;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.COMPUTER) {
                            deviceClass = BluetoothClass.Device.Major.COMPUTER;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                            deviceClass = BluetoothClass.Device.Major.AUDIO_VIDEO;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.WEARABLE) {
                            deviceClass = BluetoothClass.Device.Major.WEARABLE;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.NETWORKING) {
                            deviceClass = BluetoothClass.Device.Major.NETWORKING;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.HEALTH) {
                            deviceClass = BluetoothClass.Device.Major.HEALTH;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
                            deviceClass = BluetoothClass.Device.Major.PERIPHERAL;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
                            deviceClass = BluetoothClass.Device.Major.UNCATEGORIZED;
                            devices.add(new BluetoothDeviceItem("" + deviceName, "" + device.getAddress(), bonded, deviceClass));
                        }
                        // The "device found" label is shown as soon as the list has at least one
                        // row.
                        if (!devices.isEmpty()) {
                            tvDeviceFound.setVisibility(View.VISIBLE);
                        } else {
                            tvDeviceFound.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for every ACTION_FOUND broadcast, including devices that were skipped.
                devicesAdapter.notifyDataSetChanged();

            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

                // A new dialog that cannot be cancelled is built each time discovery starts; its
                // only way out is the cancel row or the finished broadcast.
                dialogBuilder = new AlertDialog.Builder(context);
                View cardView = getLayoutInflater().inflate(R.layout.dialog_finding_device, null);
                dialogBuilder.setView(cardView);
                RelativeLayout rlCancelSearch = cardView.findViewById(R.id.rlCancelSearch);
                rlCancelSearch.setOnClickListener(view -> cancelSearch(view));
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                // requireNonNull throws if the dialog has no window; the transparent background
                // leaves only the inflated layout visible.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // No dialog is shown while the activity is finishing, since its window is being
                // torn down.
                if (!isFinishing()) {
                    dialog.show();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // When discovery ends, the progress dialog is closed, and the filter button and
                // the label are shown only if at least one row was added.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!devices.isEmpty()) {
                    tvDeviceFound.setVisibility(View.VISIBLE);
                    fbFilter.setVisibility(View.VISIBLE);
                } else {
                    tvDeviceFound.setVisibility(View.GONE);
                    fbFilter.setVisibility(View.GONE);
                }
                bluetoothAdapter.cancelDiscovery();
                // Rescan is offered again only once a scan has finished.
                tvRescan.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Listens for found devices and for the start and end of discovery. It is called from
     * setupBluetooth, the rescan click and the filter result, and the last two unregister the
     * receiver before calling it.
     */
    private void registerDiscoveryReceiver() {
        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, discoveryFilter);
    }

    /**
     * The current filter goes out with request code 2343, and the chosen list comes back in
     * onActivityResult under "filterList".
     */
    private void openFilterScreen() {
        Intent intent = new Intent(getApplicationContext(), FilterDevicesActivity.class);
        intent.putExtra("filter", filterTypes);
        startActivityForResult(intent, 2343);
    }

    /**
     * Opens the details screen for the tapped row with request code 60; onActivityResult then sets
     * that row's paired flag from the device's live bond state.
     */
    @Override
    public void onDeviceClick(int position) {
        if (bluetoothAdapter.isEnabled()) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            BluetoothDeviceItem deviceDetails = devices.get(position);
            Intent intent = new Intent(getApplicationContext(), DeviceDetailsActivity.class);
            intent.putExtra("deviceDetails", deviceDetails);
            startActivityForResult(intent, 60);
        } else {
            showToast(getString(R.string.turn_on_your_bluetooth));
        }
    }

    @Override
    public void onPairUnpairClick(int pos) {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            if (pos < devices.size()) {
                String address = devices.get(pos).getAddress();
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                // bondReceiver is registered before the bond request so every following state
                // change is received. Unregistering first keeps a single registration when the
                // toggle is tapped again.
                try {
                    unregisterReceiver(bondReceiver);
                } catch (IllegalArgumentException e) {
                    // not registered yet
                }
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                registerReceiver(bondReceiver, filter);

                // The choice rests on the device's live bond state, not on the row's paired flag.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    removeBond(device);
                } else {
                    device.createBond();
                }
            }
        } else {
            showToast(getString(R.string.turn_on_your_bluetooth));
        }
    }

    // broadcast receiver for bluetooth pair/unpair changes
    BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // While registered, this receiver gets bond changes for any device; for an address
            // with no row, the update loops match nothing and only the toast and dialog handling
            // take effect.
            if (action != null && action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();
                if (name == null) {
                    name = "Unknown";
                }
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    showToast(name + " Paired");
                    setDevicePaired(device.getAddress());

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // The pairing dialog is stored in dialog so that the later BONDED or NONE
                // broadcast dismisses it.
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    dialogBuilder = new AlertDialog.Builder(context);
                    View cardView = getLayoutInflater().inflate(R.layout.dialog_pairing_animation, null);
                    dialogBuilder.setView(cardView);
                    dialogBuilder.setCancelable(false);
                    dialog = dialogBuilder.create();
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    if (!ScannedDevicesActivity.this.isFinishing()) {
                        dialog.show();
                    }
                }
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    setDeviceUnpaired(device.getAddress());
                    showToast(name + " Not Paired");

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Marks only the first row whose trimmed address equals address, which is compared untrimmed;
     * the list is refreshed even when no row matched.
     */
    private void setDevicePaired(String address) {
        for (BluetoothDeviceItem item : devices) {
            if (item.getAddress().trim().equals(address)) {
                item.setPaired(true);
                break;
            }
        }
        devicesAdapter.notifyDataSetChanged();
    }

    /**
     * Works the same way as setDevicePaired but clears the paired flag.
     */
    private void setDeviceUnpaired(String address) {
        for (BluetoothDeviceItem item : devices) {
            if (item.getAddress().trim().equals(address)) {
                item.setPaired(false);
                break;
            }
        }
        devicesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class's resumeRefresh flag is cleared on every activity result, whatever the
        // request code.
        resumeRefresh = false;
        if (requestCode == 2343) {
            // Only a result that carries "filterList" replaces the filter and restarts the scan;
            // otherwise the current rows and filter are left as they are.
            if (data != null && data.getIntegerArrayListExtra("filterList") != null) {

                try {
                    if (discoveryReceiver != null)
                        unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                foundDevices.clear();
                devices.clear();
                devicesAdapter.notifyDataSetChanged();
                // If the returned list is empty, every major class is accepted in the new scan.
                filterTypes = data.getIntegerArrayListExtra("filterList");
                bluetoothAdapter.startDiscovery();
                registerDiscoveryReceiver();
            }
        } else if (requestCode == 60) {
            // Reads the device's current bond state by address; if it is BONDING, neither branch
            // runs and the row is left unchanged.
            if (resultCode == RESULT_OK && data != null) {
                String address = data.getStringExtra("address");
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    setDevicePaired(device.getAddress());
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    setDeviceUnpaired(device.getAddress());
                }
            }
        }
    }

    /**
     * Used by onPairUnpairClick when the device is already bonded; bondReceiver, registered just
     * before, reports any bond change that follows.
     */
    private void removeBond(BluetoothDevice device) {
        Method method;
        try {
            // Looks up a public no-argument method whose name comes from a string resource, then
            // calls it on the device. If the lookup or the call throws, an error toast is shown.
            method = device.getClass().getMethod(getString(R.string.removeBondMethod), (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            showToast(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before super.onBackPressed closes the activity.
        AdHelper.showInterstitialAd(this);
        super.onBackPressed();
    }

    /**
     * Requests the banner without checking AdHelper.adsEnabled, then sets up the device list and
     * starts the first scan.
     */
    private void init() {
        loadAd();
        setupBluetooth();
    }
}
