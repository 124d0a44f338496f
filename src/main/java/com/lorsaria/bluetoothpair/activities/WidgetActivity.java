/*
 * Configures a home-screen widget by letting the user pick one of the phone's bonded Bluetooth
 * devices. onCreate reports a cancelled result up front and reads the widget id from the launching
 * intent. onResume then either fills the list or asks for Bluetooth to be switched on. A tap
 * stores the device name in AppPref and the device row in DeviceDao under that id, broadcasts an
 * update to BluetoothWidget and returns RESULT_OK. On Android 12 and later nothing loads until
 * BLUETOOTH_CONNECT is held. Permission results and returns from settings loop through
 * ensureBluetoothPermission until the user grants it or declines.
 */
package com.lorsaria.bluetoothpair.activities;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AdHelper;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.WidgetExtras;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.datalayers.BluetoothPairDatabase;
import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;
import com.lorsaria.bluetoothpair.widget.BluetoothWidget;

import adapters.DeviceListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import interfaces.ActivityCallbacks;
import interfaces.DeviceClickListener;

import models.BluetoothDeviceItem;

public class WidgetActivity extends BaseBillingActivity implements DeviceClickListener {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rvBluetoothDevices)
    CustomRecyclerView rvBluetoothDevices;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    DeviceListAdapter deviceAdapter;
    /**
     * Rebuilt on each load; onDeviceClick indexes into it by adapter position, so it must match
     * what the adapter shows.
     */
    List<BluetoothDeviceItem> devices;
    /**
     * Overwritten for every device in the loop; it only carries the current device's bond state
     * into its item.
     */
    boolean isBonded;
    DeviceDao deviceDao;
    private long lastBackPressTime = 0;
    /**
     * Stays 0 when the intent has no extras, and 0 equals AppWidgetManager.INVALID_APPWIDGET_ID,
     * so init then finishes.
     */
    int widgetId = 0;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_widget;
    }

    /**
     * Builds one BluetoothDeviceItem per bonded device, holding its name, address, bond flag and
     * major class. It then hands the list to a fresh adapter.
     */
    private void loadBondedDevices() {
        // Empty-view setup comes before the permission check, so the empty state is set even when
        // loading stops early.
        rvBluetoothDevices.setEmptyView(llEmptyViewMain);
        rvBluetoothDevices.setEmptyData("Device Not Found", R.drawable.ic_empty_image, false);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // On Android 12+ getBondedDevices throws SecurityException without BLUETOOTH_CONNECT, so
        // loading stops here and the list stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        devices = new ArrayList<>();

        for (BluetoothDevice device : pairedDevices) {
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();
            int bondState = device.getBondState();
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            int deviceType = bluetoothClass.getMajorDeviceClass();
            if (bondState == BluetoothDevice.BOND_BONDED) {
                isBonded = true;
            } else {
                isBonded = false;
            }
            BluetoothDeviceItem deviceItem = new BluetoothDeviceItem(deviceName, deviceAddress, isBonded, deviceType);
            devices.add(deviceItem);
        }
        // The list is shown reversed, and click positions refer to this reversed order.
        Collections.reverse(devices);
        deviceAdapter = new DeviceListAdapter(WidgetActivity.this, devices, this);
        rvBluetoothDevices.setAdapter(deviceAdapter);

    }

    /**
     * Re-checks after each permission round; while the permission is still missing it shows the
     * rationale again, so the prompt repeats until granted or declined.
     */
    private void ensureBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionHelper.hasPermissions(this, requiredPermissions)) {
                showPermissionRationale(otherRequestCode);
            }
        }
    }

    /**
     * When the system will not show a rationale, for example after the user has chosen not to be
     * asked again, a new request would not appear. The user is sent to app settings instead, and
     * the return arrives in onActivityResult with reqCode.
     */
    private void onPermissionRationalePositive(int reqCode, View view) {
        if (!PermissionHelper.shouldShowRationale(this, requiredPermissions)) {
            AppUtils.openAppSettings(WidgetActivity.this, reqCode);
        } else {
            PermissionHelper.requestPermissions(this, requiredPermissions, reqCode);
        }
    }

    /**
     * Closes without a selection, so the RESULT_CANCELED set in onCreate stands.
     */
    private void onPermissionRationaleNegative(View view) {
        finish();
    }

    private void showPermissionRationale(final int reqCode) {
        PermissionHelper.showPermissionDialog(this, getString(R.string.bluetooth_connect_permission_msg), "", view -> {
            onPermissionRationalePositive(reqCode, view);
        }, view -> {
            onPermissionRationaleNegative(view);
        });

    }

    private void init() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key also falls back to INVALID_APPWIDGET_ID, which leads to finish.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        // otherRequestCode is handled in onRequestPermissionsResult and onActivityResult. Both
        // re-check through ensureBluetoothPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionHelper.hasPermissions(this, requiredPermissions)) {
            PermissionHelper.requestPermissions(this, requiredPermissions, otherRequestCode);
        }
    }

    /**
     * For widgetId 42 the name is stored under the key "APP_TEXT42". The item is saved with its
     * widget id, and an ACTION_APPWIDGET_UPDATE broadcast carrying the id goes to BluetoothWidget
     * before the screen closes.
     */
    @Override
    public void onDeviceClick(int position) {
        BluetoothDeviceItem bluetoothDeviceItem = devices.get(position);
        BluetoothWidget.updateWidget(WidgetActivity.this, AppWidgetManager.getInstance(getApplicationContext()), widgetId, false);
        String widgetPref = "APP_TEXT" + widgetId;
        AppPref.getInstance(WidgetActivity.this).setValue(widgetPref, bluetoothDeviceItem.getName());
        bluetoothDeviceItem.setWidgetId(widgetId);
        deviceDao.insert(bluetoothDeviceItem);
        Intent intent = new Intent(this, BluetoothWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(WidgetExtras.WIDGET_ID_EXTRA, widgetId);

        sendBroadcast(intent);
        // Returning RESULT_OK with EXTRA_APPWIDGET_ID tells the host that configuration succeeded,
        // so the widget is kept.
        Intent intentResult = new Intent();
        intentResult.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetActivity.this.setResult(RESULT_OK, intentResult);
        finish();

    }

    @Override
    public void onDeviceLongClick(int position) {

    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        resumeRefresh = false;
        // 1000 is the enable-Bluetooth request from onResume. The list loads only if Bluetooth is
        // now on and the permission is held. Declining closes the screen, as declining the
        // permission does, instead of prompting again on resume.
        if (requestCode == 1000) {
            if (bluetoothAdapter.isEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionHelper.hasPermissions(this, requiredPermissions)) {
                    return;
                }
                loadBondedDevices();
            } else {
                finish();
            }
        }

        // Covers the return from app settings opened by onPermissionRationalePositive.
        if (requestCode == otherRequestCode) {
            ensureBluetoothPermission();
        }
    }

    /**
     * Both buttons close the screen without a selection, leaving the result cancelled. Home also
     * brings MainActivity to the front, clearing activities above it, and shows an interstitial.
     */
    @OnClick({R.id.ivBack, R.id.ivHome})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivHome:
                Intent intent = new Intent(WidgetActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AdHelper.showInterstitialAd(this);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else, so any exit other than a device tap reports a cancel and the
        // host discards the unconfigured widget.
        setResult(RESULT_CANCELED);
        super.onCreate(savedInstanceState);
        AdHelper.loadInterstitialAd(this);
        // deviceDao is fetched before init so it is ready for onDeviceClick.
        deviceDao = BluetoothPairDatabase.getInstance(this).deviceDao();
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == otherRequestCode) {
            ensureBluetoothPermission();
        }
    }

    /**
     * Runs after onCreate and after each return from a dialog or settings, so the list is reloaded
     * every time the screen shows. On Android 12+ it does nothing without the permission, leaving
     * that to the permission flow. The enable request is sent only once the permission is held,
     * and its outcome is handled under code 1000.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionHelper.hasPermissions(this, requiredPermissions)) {
                return;
            }
            loadBondedDevices();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionHelper.hasPermissions(this, requiredPermissions)) {
                return;
            }
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1000);
        }
    }

}
