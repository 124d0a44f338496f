/*
 * Lists the phone's bonded Bluetooth devices. Tapping one stores its address and name in
 * preferences and closes the screen. While the list loads, a GATT connection is opened to each
 * bonded device, and once its services are discovered the battery level is read. On Android 12 and
 * above init requests the Bluetooth permissions, and a denied result brings up a rationale dialog
 * whose cancel button finishes the activity. onResume rebuilds the list when the permissions are
 * present, and onPause closes every connection the last load opened.
 */
package com.lorsaria.bluetoothpair.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.datalayers.BluetoothPairDatabase;
import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;

import adapters.DeviceListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import models.BluetoothDeviceItem;

import interfaces.DeviceClickListener;
import interfaces.ActivityCallbacks;

import app.util.AdHelper;
import app.util.PermissionHelper;
import app.util.AppUtils;

public class TileForPairedDevicesActivity extends BaseBillingActivity implements DeviceClickListener {

    /**
     * The Bluetooth SIG Battery Service and Battery Level characteristic, as 16-bit ids expanded
     * on the Bluetooth base UUID.
     */
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    @BindView(R.id.ivBackPressed)
    AppCompatImageView ivBackPressed;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rvBluetoothDevices)
    CustomRecyclerView rvBluetoothDevices;
    /**
     * Rewritten on each loop pass and copied into that device's list item.
     */
    boolean isBonded;
    /**
     * Its order matches the adapter's positions, which onDeviceClick relies on to index it.
     */
    List<BluetoothDeviceItem> devices;
    BluetoothAdapter bluetoothAdapter;
    private long lastClickTime = 0;
    DeviceListAdapter deviceAdapter;

    DeviceDao deviceDao;
    /**
     * The GATT connections opened by the last load; onPause closes them.
     */
    private final List<BluetoothGatt> gattConnections = new ArrayList<>();

    private void loadPairedDevices() {
        // The empty view is set up before the adapter check, so it is in place even when the
        // method returns early.
        rvBluetoothDevices.setEmptyView(llEmptyViewMain);
        rvBluetoothDevices.setEmptyData("Device Not Found", R.drawable.ic_empty_image, false);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter gets no list at all.
        if (bluetoothAdapter == null) {
            return;
        }
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        // Rebuilt on every call, since onResume may run many times.
        devices = new ArrayList<>();
        for (BluetoothDevice device : bondedDevices) {
            String deviceName = device.getName();
            String deviceHardwareAddress = device.getAddress();
            int bondState = device.getBondState();
            int deviceType = device.getBluetoothClass().getMajorDeviceClass();
            if (bondState == BluetoothDevice.BOND_BONDED) {
                // autoConnect false requests a direct connection. Once connected, the services are
                // discovered and then readBatteryLevel runs.
                BluetoothGatt gattConnection = device.connectGatt(this, false, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        super.onConnectionStateChange(gatt, status, newState);
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            gatt.discoverServices();
                        }
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        readBatteryLevel(gatt);
                    }
                });
                // connectGatt can return null; only real connections are tracked for closing in
                // onPause.
                if (gattConnection != null) {
                    gattConnections.add(gattConnection);
                }
                isBonded = true;
            } else {
                isBonded = false;
            }
            devices.add(new BluetoothDeviceItem(deviceName,
                    deviceHardwareAddress, isBonded, deviceType));
        }
        // Items are listed in the reverse of the bonded set's iteration order.
        Collections.reverse(devices);
        // A new adapter is built on each load, so positions always refer to the current devices
        // list.
        deviceAdapter = new DeviceListAdapter(this, devices, this);
        rvBluetoothDevices.setAdapter(deviceAdapter);
    }


    public void readBatteryLevel(BluetoothGatt gatt) {
        // A device without the Battery Service, or without its level characteristic, is skipped
        // quietly.
        BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE_UUID);
        if (batteryService == null) {
            return;
        }
        BluetoothGattCharacteristic batteryLevel = batteryService.getCharacteristic(BATTERY_LEVEL_UUID);
        if (batteryLevel == null) {
            return;
        }
        // The read is asynchronous; its value arrives through the connection's
        // BluetoothGattCallback.
        gatt.readCharacteristic(batteryLevel);
    }

    private void onPermissionRetry(int requestCode, View view) {
        // While the system prompt can still appear, the permissions are requested again; otherwise
        // only the app settings screen can grant them.
        if (PermissionHelper.shouldShowRationale(TileForPairedDevicesActivity.this,
                requiredPermissions)) {

            PermissionHelper.requestPermissions(TileForPairedDevicesActivity.this, requiredPermissions, requestCode);
        } else {
            AppUtils.openAppSettings(TileForPairedDevicesActivity.this, requestCode);
        }
    }

    private void onPermissionCancel(View v) {
        // Without the Bluetooth permissions the screen cannot work, so cancelling closes it.
        finish();
    }

    private void showBluetoothPermissionRationale(int requestCode) {
        // The allow text is left empty here, unlike the splash screen's dialog.
        PermissionHelper.showPermissionDialog(TileForPairedDevicesActivity.this,
                getString(R.string.bluetooth_connect_permission_msg), "",
                view -> onPermissionRetry(requestCode, view),
                this::onPermissionCancel);
    }

    @OnClick(R.id.ivBackPressed)
    public void onViewClicked() {
        onBackPressed();
    }

    private void init() {
        AdHelper.loadBannerAd(rlAds, this);
        deviceDao = BluetoothPairDatabase.getInstance(this).deviceDao();
        // Below Android 12 no runtime Bluetooth permission is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionHelper.hasPermissions(TileForPairedDevicesActivity.this, requiredPermissions)) {
                PermissionHelper.requestPermissions(TileForPairedDevicesActivity.this, requiredPermissions, otherRequestCode);
            }
        }
    }

    @Override
    public void onDeviceLongClick(int position) {

    }

    @Override
    public void onDeviceClick(int position) {
        // position comes from the adapter, which was built on this same devices list.
        AppPref.getInstance(this).setValue("DEVICE_ADDRESS", devices.get(position).getAddress());
        AppPref.getInstance(this).setValue("DEVICE_NAME", devices.get(position).getName());
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseBillingActivity.resumeRefresh = false;
        // After returning from the settings screen, the rationale is shown again if the
        // permissions are still missing.
        if (requestCode == otherRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!PermissionHelper.hasPermissions(TileForPairedDevicesActivity.this,
                        requiredPermissions)) {
                    try {
                        // A failure while showing the dialog is only printed, so the result
                        // callback itself does not crash.
                        showBluetoothPermissionRationale(otherRequestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_paired_devices;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        // This screen registers no completion callback with the base class.
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == otherRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!PermissionHelper.hasPermissions(TileForPairedDevicesActivity.this,
                        requiredPermissions)) {
                    try {
                        showBluetoothPermissionRationale(otherRequestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {
        // On Android 12 and above the list loads only once the permissions are granted; on older
        // versions it always loads. Any leftover permission dialog is dismissed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionHelper.hasPermissions(TileForPairedDevicesActivity.this,
                    requiredPermissions)) {
                PermissionHelper.dismissPermissionDialog();
                loadPairedDevices();
            }
        }else{
            PermissionHelper.dismissPermissionDialog();
            loadPairedDevices();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // onResume opens them again with the list.
        for (BluetoothGatt gatt : gattConnections) {
            gatt.close();
        }
        // Emptied so the next load tracks only the connections it opens itself.
        gattConnections.clear();
        super.onPause();
    }
}
