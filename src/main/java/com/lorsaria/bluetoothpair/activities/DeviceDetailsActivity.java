/*
 * Shows one Bluetooth device passed in by the launching intent, and lets the user mark it trusted
 * in a local database, pair or unpair it, and read its signal strength from a BLE scan. onCreate
 * binds the views and runs init, which opens the repository before loadDeviceDetails reads trust
 * state from it, and registers the bond receiver after the address it filters on has been set.
 * Pair and unpair taps only ask the system to change the bond; the labels, toasts and pairing
 * dialog are updated later by the receiver when ACTION_BOND_STATE_CHANGED arrives. Going back
 * returns the device address as the result, and onDestroy stops the scan and unregisters the
 * receiver.
 */
package com.lorsaria.bluetoothpair.activities;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.S;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;

import database.DatabaseHandler;
import interfaces.ActivityCallbacks;
import models.BluetoothDeviceItem;
import app.util.AdHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public class DeviceDetailsActivity extends BaseBillingActivity implements ActivityCallbacks {

    /**
     * Set by initRepository; loadDeviceDetails, trustDevice and untrustDevice use it to read, add
     * and remove trust rows keyed by address.
     */
    DatabaseHandler repository;
    AppPref appPref;
    List<BluetoothDeviceItem> devices;
    BluetoothDevice remoteDevice;
    /**
     * Compared with the BluetoothClass.Device.Major constants in showDeviceType; a value that
     * matches none leaves the icon and type label as the layout has them.
     */
    int deviceClass;
    @BindView(R.id.ivBackPressed)
    AppCompatImageView ivBackPressed;
    @BindView(R.id.rlDeviceDetailIcon)
    RelativeLayout rlDeviceDetailIcon;
    @BindView(R.id.ivDeviceType)
    AppCompatImageView ivDeviceType;
    @BindView(R.id.tvDeviceType)
    TextView tvDeviceType;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceAddress)
    TextView tvDeviceAddress;
    @BindView(R.id.tvBondState)
    TextView tvBondState;
    @BindView(R.id.tvTrustDevice)
    AppCompatTextView tvTrustDevice;
    @BindView(R.id.rlTrustDevice)
    RelativeLayout cvTrustDevice;
    @BindView(R.id.rlPairUnpairDevice)
    RelativeLayout cvPairUnpairDevice;
    @BindView(R.id.tvPairUnpairDevice)
    AppCompatTextView tvPairUnpairDevice;
    @BindView(R.id.rlFindDevice)
    RelativeLayout cvFindDevice;
    @BindView(R.id.tvSignalStrength)
    AppCompatTextView tvSignalStrength;
    @BindView(R.id.llSignalStrength)
    LinearLayout llSignalStrength;
    @BindView(R.id.llDisplayOfCircle)
    LinearLayout llDisplayOfCircle;
    @BindView(R.id.tvSignalStrengthInfo)
    AppCompatTextView tvSignalStrengthInfo;
    @BindView(R.id.sbVolume)
    SeekBar sbVolume;
    @BindView(R.id.cvVolume)
    CardView cvVolume;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Matches whether the address is in the trusted table; loadDeviceDetails, trustDevice and
     * untrustDevice set it, and it decides which of the last two a trust tap calls.
     */
    boolean trusted;
    /**
     * Both come from the intent item; address is the key for the trust table, the AppPref volume
     * entry, the bond broadcast filter and the scan result filter.
     */
    String deviceName, address;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Shared by startLeScan and stopLeScan, which run on AsyncTask's background executor rather
     * than the main thread.
     */
    private BluetoothLeScanner leScanner;
    /**
     * Replaced by a new dialog on each BOND_BONDING broadcast and dismissed when the bond ends as
     * bonded or none.
     */
    private AlertDialog pairingDialog;
    /**
     * One timestamp for the trust, pair and find buttons, so a tap on any of them within 1000 ms
     * of the last accepted tap is dropped; elapsedRealtime is unaffected by wall-clock changes.
     */
    private long lastClickTime = 0;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_device_details;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return this;
    }

    /**
     * Saves the device with the current time, then shows the same trusted look that
     * loadDeviceDetails uses for a stored device.
     */
    private void trustDevice() {
        final BluetoothDeviceItem bluetoothDeviceItem = new BluetoothDeviceItem(deviceName, address, deviceClass, System.currentTimeMillis());
        repository.insertTrustedDevice(bluetoothDeviceItem);
        tvTrustDevice.setTextColor(getResources().getColor(R.color.bg_gradient_1));
        tvTrustDevice.setText(getString(R.string.trusted));
        trusted = true;
    }

    /**
     * The ifs are separate, but the Major constants are distinct, so one branch at most runs. Only
     * the audio/video and wearable branches make the trust row visible, and only audio/video sets
     * up the volume bar; networking reuses the computer icon.
     */
    private void showDeviceType() {
        if (deviceClass == BluetoothClass.Device.Major.UNCATEGORIZED) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_unknown_blue));
            tvDeviceType.setText(getString(R.string.unknown));
        }
        if (deviceClass == BluetoothClass.Device.Major.PHONE) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_phone_group_blue));
            tvDeviceType.setText(getString(R.string.phone_group));
        }
        if (deviceClass == BluetoothClass.Device.Major.COMPUTER) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_computer_group_blue));
            tvDeviceType.setText(getString(R.string.computer_group));
        }
        if (deviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_audio_video_group_blue));
            tvDeviceType.setText(getString(R.string.audio_video_group));
            cvTrustDevice.setVisibility(View.VISIBLE);
            setupVolume();
        }
        if (deviceClass == BluetoothClass.Device.Major.WEARABLE) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_wearable_group_blue));
            tvDeviceType.setText(getString(R.string.wearable_group));
            cvTrustDevice.setVisibility(View.VISIBLE);
        }
        if (deviceClass == BluetoothClass.Device.Major.NETWORKING) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_computer_group_blue));
            tvDeviceType.setText(getString(R.string.networking_group));
        }
        if (deviceClass == BluetoothClass.Device.Major.HEALTH) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_health_group_blue));
            tvDeviceType.setText(getString(R.string.health_group));
        }
        if (deviceClass == BluetoothClass.Device.Major.PERIPHERAL) {
            ivDeviceType.setImageDrawable(getDrawable(R.drawable.ic_peripheral_group_blue));
            tvDeviceType.setText(getString(R.string.peripheral_group));
        }
    }

    private void loadAds() {
        AdHelper.loadBannerAd(rlAds, this);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, since a result set after finishing
        // is not delivered.
        sendResult();
        super.onBackPressed();
    }

    @OnClick({R.id.ivBackPressed, R.id.rlTrustDevice, R.id.rlPairUnpairDevice, R.id.rlFindDevice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBackPressed:
                sendResult();
                onBackPressed();
                break;
            case R.id.rlTrustDevice:
                // Example: a tap accepted at 5000 ms and another at 5600 ms gives 600 < 1000, so
                // the second returns; lastClickTime stays 5000, so a tap at 6100 ms passes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (trusted) {
                    untrustDevice();
                } else {
                    trustDevice();
                }
                break;
            case R.id.rlPairUnpairDevice:
                // Pair and find need the adapter on; trust does not, because it only touches the
                // local table.
                if (bluetoothAdapter.isEnabled()) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    togglePairing();
                    // Reports OK right after the bond request; sendResult on the way back replaces
                    // it with a result that carries the address.
                    setResult(Activity.RESULT_OK);
                } else {
                    showToast(getString(R.string.turn_on_your_bluetooth));
                }
                break;
            case R.id.rlFindDevice:
                if (bluetoothAdapter.isEnabled()) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    findDevice();
                } else {
                    showToast(getString(R.string.turn_on_your_bluetooth));
                }
                break;
        }
    }

    private void findDevice() {
        startSignalScan();
    }

    private void initRepository() {
        repository = new DatabaseHandler(this);
        devices = repository.getTrustedDevices();
    }

    private void loadDeviceDetails() {
        // The item must be present under "deviceDetails"; getName on a null item throws here.
        BluetoothDeviceItem bluetoothDeviceItem = (BluetoothDeviceItem) getIntent().getSerializableExtra("deviceDetails");
        deviceName = bluetoothDeviceItem.getName();
        address = bluetoothDeviceItem.getAddress();
        deviceClass = bluetoothDeviceItem.getDeviceClass();
        int isTrusted = repository.checkTrustedDevice(bluetoothDeviceItem.getAddress());
        String bondState;
        // Bond state comes from the intent item, not from the live device; later changes arrive
        // through bondStateReceiver.
        if (bluetoothDeviceItem.isBonded()) {
            bondState = "Paired";
            tvPairUnpairDevice.setText(getString(R.string.bluetoothUnpair));
        } else {
            bondState = "Unpaired";
            tvPairUnpairDevice.setText(getString(R.string.pair));
        }
        tvDeviceName.setText(deviceName);
        tvDeviceAddress.setText(address);
        tvBondState.setText(bondState);
        showDeviceType();
        // checkTrustedDevice returns 1 for a stored address; any other value is treated as
        // untrusted.
        if (isTrusted == 1) {
            tvTrustDevice.setTextColor(getResources().getColor(R.color.bg_gradient_1));
            tvTrustDevice.setText(getString(R.string.trusted));
            trusted = true;
        } else {
            tvTrustDevice.setTextColor(getResources().getColor(R.color.black));
            tvTrustDevice.setText(getString(R.string.trust_device));
            trusted = false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        remoteDevice = adapter.getRemoteDevice(address);
        // On Android 12 and later without BLUETOOTH_CONNECT the method returns before getType,
        // leaving the find row as the layout sets it.
        if (SDK_INT >= S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The find row shows only for DEVICE_TYPE_LE; classic and dual-mode devices hide it.
        if (remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            cvFindDevice.setVisibility(View.VISIBLE);
        } else {
            cvFindDevice.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from startSignalScan, which checks BLUETOOTH_SCAN and refetches the scanner
     * first; results go to scanCallback, which filters by address.
     */
    @SuppressLint("MissingPermission")
    private void startLeScan() {
        leScanner.startScan(scanCallback);
    }

    /**
     * Errors are printed and swallowed so onDestroy can go on to unregister the receiver; a null
     * scanner or a missing BLUETOOTH_SCAN grant on Android 12+ skips the stop.
     */
    @SuppressLint("MissingPermission")
    private void stopLeScan() {
        try {
            if (leScanner != null) {
                if (SDK_INT >= S) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                leScanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter stored here is the one whose isEnabled gates the pair and find taps.
     */
    private void initBluetooth() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Removes the row by address and restores the untrusted look and flag, mirroring trustDevice.
     */
    private void untrustDevice() {
        repository.deleteTrustedDevice(address);
        tvTrustDevice.setTextColor(getResources().getColor(R.color.black));
        tvTrustDevice.setText(getString(R.string.trust_device));
        trusted = false;
    }

    /**
     * Puts the device address in the result so the caller can tell which device this screen
     * showed.
     */
    private void sendResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("address", address);
        setResult(RESULT_OK, returnIntent);
    }

    /**
     * Runs when the base class reports completion through getCompletionCallback, and loads the
     * banner only when AdHelper.adsEnabled is set.
     */
    @Override
    public void onComplete() {
        if (AdHelper.adsEnabled) {
            loadAds();
        }
    }

    /**
     * Uses -1 as the no-entry default for the per-address AppPref value: a stored value sets the
     * bar, otherwise the current music stream volume does. The listener is cleared first so
     * setProgress during set-up is not written back; after that, every change, by user or code, is
     * saved under the address. The shown code never passes the value to AudioManager.
     */
    private void setupVolume() {
        sbVolume.setOnSeekBarChangeListener(null);
        appPref = AppPref.getInstance(this);
        int volumeProgress = -1;

        if (appPref.getValue(address, volumeProgress) != -1) {
            volumeProgress = appPref.getValue(address, volumeProgress);
            sbVolume.setProgress(volumeProgress);

        } else {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            volumeProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            sbVolume.setProgress(volumeProgress);
        }
        // Integer division truncates: 9 gives 900/15 = 60%, and 7 gives 700/15 = 46%.
        int percentage = volumeProgress * 100 / 15;
        tvPercentage.setText(percentage + "%");
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                appPref.setValue(address, progress);
                int percentage = progress * 100 / 15;
                tvPercentage.setText(percentage + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Order matters: loadDeviceDetails needs the repository and adapter set up first, and
     * registerBondReceiver needs the address it sets.
     */
    private void init() {
        loadAds();
        initRepository();
        initBluetooth();
        loadDeviceDetails();
        registerBondReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init, because init writes to them.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Unpairs by looking up, through reflection, a no-argument method whose name is held in a
     * string resource. A failure shows an error toast, and the screen changes only when a
     * bond-state broadcast arrives.
     */
    @SuppressLint({"MissingPermission", "PrivateApi"})
    private void removeBond(BluetoothDevice bluetoothDevice) {
        try {
            Method removeBondMethod = bluetoothDevice.getClass().getMethod(getString(R.string.removeBondMethod), (Class[]) null);
            removeBondMethod.invoke(bluetoothDevice, (Object[]) null);
        } catch (Exception e) {
            showToast(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Checks isEnabled again because it is public and does not rely on the click guard. On Android
     * 12+ without BLUETOOTH_CONNECT it returns with no message. A bonded device is unpaired, any
     * other state starts createBond, whose return value is ignored; the outcome shows only through
     * bondStateReceiver.
     */
    @SuppressLint("MissingPermission")
    public void togglePairing() {
        if (bluetoothAdapter.isEnabled()) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);

            if (device == null) return;

            if (SDK_INT >= S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            try {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    removeBond(device);
                } else {
                    device.createBond();
                }
            } catch (Exception e) {
                showToast(getString(R.string.something_went_wrong));
            }
        } else {
            showToast(getString(R.string.turn_on_your_bluetooth));
        }
    }

    /**
     * Registered by init and unregistered in onDestroy. It ignores other actions and other
     * devices, and on Android 12+ needs BLUETOOTH_CONNECT before it reads the name or bond state.
     */
    BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only the shown device's bond changes update this screen.
                if (!device.getAddress().equals(address)) {
                    return;
                }
                if (SDK_INT >= S) {
                    if (ContextCompat.checkSelfPermission(DeviceDetailsActivity.this, Manifest.permission.BLUETOOTH_CONNECT) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // A device with no known name shows "Unknown" in the toast.
                String deviceName = device.getName();
                if (deviceName == null) {
                    deviceName = "Unknown";
                }


                // Bonded and none both update the labels, show a toast and dismiss any pairing
                // dialog; bonding opens the dialog.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    tvPairUnpairDevice.setText(getString(R.string.bluetoothUnpair));
                    tvBondState.setText(getString(R.string.paired));
                    showToast(deviceName + " Paired");
                    if (getPairingDialog() != null) {
                        getPairingDialog().dismiss();
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    // Built from the pairing animation layout with a transparent window
                    // background, so only the layout's own content is drawn; the user can dismiss
                    // it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(getLayoutInflater().inflate(R.layout.
                            dialog_pairing_animation, null));
                    setPairingDialog(builder.create());
                    getPairingDialog().setCancelable(true);
                    Objects.requireNonNull(getPairingDialog().getWindow()).
                            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Shows the dialog only while the activity is not finishing, since a closing
                    // window cannot host one.
                    if (!isFinishing()) {
                        getPairingDialog().show();
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    tvPairUnpairDevice.setText(getString(R.string.pair));
                    tvBondState.setText(getString(R.string.unpaired));
                    showToast(deviceName + " Not Paired");
                    if (getPairingDialog() != null) {
                        getPairingDialog().dismiss();
                    }
                }
            }
        }
    };

    private AlertDialog getPairingDialog() {
        return pairingDialog;
    }

    private void setPairingDialog(AlertDialog pairingDialog) {
        this.pairingDialog = pairingDialog;
    }

    /**
     * Must be matched by the unregisterReceiver call in onDestroy; registering twice without that
     * would leave a receiver behind.
     */
    public void registerBondReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bondStateReceiver, filter);
    }

    /**
     * On Android 12+ without BLUETOOTH_SCAN it returns with no change on screen. Otherwise the
     * scan starts on a background thread while the waiting text shows at once; in the shown code
     * the scan only stops in onDestroy.
     */
    @SuppressLint("MissingPermission")
    public void startSignalScan() {
        if (SDK_INT >= S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The scanner is null if the screen opened with Bluetooth off, so it is looked up again.
        if (leScanner == null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        AsyncTask.execute(this::startLeScan);
        llSignalStrength.setVisibility(View.VISIBLE);
        tvSignalStrengthInfo.setVisibility(View.VISIBLE);
        tvSignalStrengthInfo.setText(getString(R.string.info_signalStrength_waiting));
    }

    public void stopSignalScan() {
        try {
            // Posts the stop to the same background executor the start used; the empty catch keeps
            // onDestroy running if execute throws.
            AsyncTask.execute(this::stopLeScan);
        } catch (Exception e) {

        }
    }

    /**
     * The scan has no filter, so results from every nearby device arrive; only results for this
     * address update the screen. Example: an RSSI of -67 shows as "-67dBm", and the find button is
     * hidden while the circle display shows.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (tvSignalStrengthInfo != null) {
                if (result.getDevice().getAddress().equals(address)) {
                    tvSignalStrengthInfo.setText(getString(R.string.info_signal_strength));
                    cvFindDevice.setVisibility(View.GONE);
                    llDisplayOfCircle.setVisibility(View.VISIBLE);
                    tvSignalStrength.setText(String.valueOf(result.getRssi()).concat("dBm"));
                }
            }
        }
    };

    /**
     * The receiver is set to null after unregistering so a second pass skips it; unregistering one
     * that is not registered throws, which is printed and ignored before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        stopSignalScan();
        try {
            if (bondStateReceiver != null) {
                unregisterReceiver(bondStateReceiver);
                bondStateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
