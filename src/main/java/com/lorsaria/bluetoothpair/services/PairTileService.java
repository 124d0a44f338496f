package com.lorsaria.bluetoothpair.services;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.util.PermissionHelper;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.activities.TileForPairedDevicesActivity;

import java.lang.reflect.Method;

import profile.A2dpProfileConnector;

public class PairTileService extends TileService implements A2dpProfileConnector.ConnectCallback {

    AppPref appPref;

    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    // Define the required permissions
    protected final String[] requiredPermissions = new String[]{
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
    };
    /**
     * Keeps the tile in step with the device saved under "DEVICE_ADDRESS". It is active while that
     * device is linked and inactive once the device or the adapter goes down. It also finishes a
     * connection that had to wait for the adapter to turn on.
     */
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // With no saved address, the empty default matches no connected device, so the
                    // tile is left as is.
                    String savedAddress = appPref.getValue("DEVICE_ADDRESS", "");

                    String connectedAddress = device.getAddress();

                    if (savedAddress.equals(connectedAddress)) {
                        applyTileState(PairTileService.this, Tile.STATE_ACTIVE);
                    }
                } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                    if (state == BluetoothAdapter.STATE_OFF) {
                        applyTileState(PairTileService.this, Tile.STATE_INACTIVE);

                    } else if (state == BluetoothAdapter.STATE_ON && connectWhenEnabled) {
                        // The flag is cleared before connecting so that a later STATE_ON does not
                        // start another connection that nobody asked for.
                        connectWhenEnabled = false;
                        connectSavedDevice();
                    }
                } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    String savedAddress = appPref.getValue("DEVICE_ADDRESS", "");

                    String disconnectedAddress = device.getAddress();

                    if (savedAddress.equals(disconnectedAddress)) {
                        applyTileState(PairTileService.this, Tile.STATE_INACTIVE);
                    }
                }
            }
        }
    };
    /**
     * Set by connectSavedDevice just before the A2DP proxy is requested, and read back in
     * onProfileConnected.
     */
    private BluetoothDevice pendingDevice;
    /**
     * Set when a click asked for Bluetooth to be enabled; the receiver connects once it is on.
     */
    private boolean connectWhenEnabled;


    @Override
    public void onProfileConnected(BluetoothA2dp bluetoothA2dp) {
        // connect(BluetoothDevice) is looked up by reflection and made accessible before it is
        // invoked on the A2DP proxy. If the lookup fails or no device is pending, nothing happens.
        Method connect = getConnectMethod();
        if (connect != null && pendingDevice != null) {
            try {
                connect.setAccessible(true);
                connect.invoke(bluetoothA2dp, pendingDevice);
            } catch (Exception e) {
                // A failed connection attempt is ignored
            }
        }
    }

    private Method getConnectMethod() {
        try {
            return BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public void onClick() {
        super.onClick();

        // An empty address means no device has been chosen yet, so the click opens the picker
        // instead of toggling.
        String address = appPref.getValue("DEVICE_ADDRESS", "");

        if (TextUtils.isEmpty(address)) {
            openPairedDevices();
            getQsTile().updateTile();
            return;
        }

        Tile tile = getQsTile();
        // The label falls back to the app name when no device name is stored.
        tile.setLabel(appPref.getValue("DEVICE_NAME", getString(R.string.app_name)));
        tile.updateTile();
        // The current tile state decides the action: active turns Bluetooth off, and inactive
        // connects the saved device.
        int state = tile.getState();

        switch (state) {
            case Tile.STATE_ACTIVE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!PermissionHelper.hasPermissions(this, requiredPermissions)) {
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return;
                    }
                }

                // From API 33 on, the app asks the system to disable Bluetooth through an activity
                // instead of calling disable directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_DISABLE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    bluetoothAdapter.disable();
                }

                // The tile goes inactive right away, before the adapter reports STATE_OFF. The
                // receiver sets the same state once the broadcast arrives.
                updateTileState(Tile.STATE_INACTIVE);
                break;

            case Tile.STATE_INACTIVE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!PermissionHelper.hasPermissions(this, requiredPermissions)) {
                        return;
                    }
                }
                connectSavedDevice();

                break;
        }
    }

    /**
     * Connects the saved device, or starts pairing with it when it is not yet bonded. If the
     * adapter is off, it first asks for Bluetooth to be enabled and returns, and the receiver
     * calls it again on STATE_ON.
     */
    private void connectSavedDevice() {
        // The enable request does not block, so the steps below wait until the receiver sees the
        // adapter turn on.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityAndCollapse(enableBtIntent);
            connectWhenEnabled = true;
            return;
        }

        String address = appPref.getValue("DEVICE_ADDRESS", "");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice needs a well-formed address; onClick only reaches this path once a
        // non-empty address is stored.
        BluetoothDevice device = adapter.getRemoteDevice(address);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(PairTileService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            // pendingDevice must be set before the proxy request, because onProfileConnected reads
            // it when the callback arrives.
            pendingDevice = device;
            new A2dpProfileConnector(this).connect(this, adapter);
        } else {
            // An unbonded device is only paired here, with no A2DP connection attempted; a later
            // click in the inactive state connects it once it is bonded.
            device.createBond();
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appPref = AppPref.getInstance(getApplicationContext());
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // This replaces the adapter taken from BluetoothManager with the default adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver stays registered from onCreate until onDestroy unregisters it, and this
        // pairing must be kept whenever either side changes.
        registerReceiver(connectionReceiver, intentFilter);
        updateTileState(Tile.STATE_INACTIVE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectionReceiver);
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        updateTileState(Tile.STATE_INACTIVE);
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
        updateTileState(Tile.STATE_INACTIVE);
        // Clearing the saved device means the next click on a re-added tile opens the device
        // picker.
        appPref.setValue("DEVICE_ADDRESS", "");
        appPref.setValue("DEVICE_NAME", "");
    }

    private void openPairedDevices() {
        Intent intent = new Intent(this, TileForPairedDevicesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAndCollapse(intent);
    }

    /**
     * Sets the tile state and tints its icon, white when active and gray for any other state.
     * Nothing is done when getQsTile returns null.
     */
    private void updateTileState(int state) {
        Tile tile = getQsTile();
        if (tile != null) {
            tile.setState(state);
            Icon icon = tile.getIcon();
            if (state != Tile.STATE_ACTIVE) {
                icon.setTint(Color.GRAY); // Apply tint color
            } else {
                icon.setTint(Color.WHITE); // Apply tint color
            }
            tile.updateTile();
        }
    }

    /**
     * Lets the anonymous receiver, which refers to the service as PairTileService.this, reach the
     * private updateTileState.
     */
    static void applyTileState(PairTileService service, int state) {
        service.updateTileState(state);
    }
}
