/*
 * Lists the bonded Bluetooth devices in a recycler view, in one of two modes set by the
 * "isFromPrioritiseDevice" intent extra. In selection mode, row taps toggle selection, MACs saved
 * as JSON under "sortedList" are preselected, and the add-to-priority control writes the selected
 * addresses back to that key and finishes. Otherwise a row tap opens DeviceDetailsActivity, and a
 * pair/unpair tap either starts an A2DP connect for some device classes or removes the bond. The
 * list is rebuilt in every onResume, and positions from the adapter callbacks index straight into
 * `devices`.
 */
package com.lorsaria.bluetoothpair.activities

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.common.module.storage.AppPref
import com.common.module.view.CustomRecyclerView
import com.lorsaria.bluetoothpair.R
import com.lorsaria.bluetoothpair.adapters.NearbyDevicesAdapter
import com.lorsaria.bluetoothpair.services.ForegroundService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import interfaces.ActivityCallbacks
import interfaces.DeviceClickListener
import java.lang.reflect.Method
import models.BluetoothDeviceItem
import app.util.AdHelper

class PairedDevicesActivity : BaseBillingActivity(), DeviceClickListener, ActivityCallbacks {

    private var addToPriorityLayout: RelativeLayout? = null

    private var bluetoothAdapter: BluetoothAdapter? = null
    private var devices: MutableList<BluetoothDeviceItem>? = null
    private var adapter: NearbyDevicesAdapter? = null
    /**
     * Overwritten for each device in loadDevices, so afterwards it holds only the last device's
     * bond state.
     */
    private var lastBonded = false
    /**
     * Set in init from the intent extra before the first onResume, so loadDevices already knows
     * the mode.
     */
    private var fromPriority = false
    /**
     * Shared by both click handlers with different windows, 800 ms and 1000 ms. A detail tap at
     * 5000 ms followed by an unbond tap at 5600 ms drops the second tap, because 600 < 1000.
     */
    private var lastClickTime = 0L


    private fun setupClickListeners() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackClicked(it) }
        addToPriorityLayout?.setOnClickListener { onAddToPriorityClicked(it) }
    }

    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    private fun onAddToPriorityClicked(view: View?) {
        // Before the first loadDevices, `devices` is null, so the button does nothing and the
        // screen stays open.
        devices?.let {
            val gson = Gson()
            val selectedDevices = it.filter { device -> device.isSelected }
                .map { device -> device.deviceAddress }
            val jsonString = gson.toJson(selectedDevices)
            // An empty selection is stored as "" rather than "[]", which PriorityDevicesActivity
            // reads as no saved list. Only this branch switches the service notification; for a
            // non-empty list, PriorityDevicesActivity does that when it resumes and reloads.
            if (selectedDevices.isEmpty()) {
                AppPref.getInstance(this).setValue("sortedList", "")
                ForegroundService.getService()?.showForegroundNotification()
            } else {
                AppPref.getInstance(this).setValue("sortedList", jsonString)
            }
            finish()
        }

    }

    /**
     * getProfileProxy delivers the A2DP proxy asynchronously, so the connect call runs later. That
     * can be after onPairUnpairClick has already finished the activity. The proxy is closed once
     * the call is made.
     */
    private fun connectA2dp(device: BluetoothDevice?) {
        val serviceListener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                // The connect method is invoked by reflection
                val a2dp = proxy as BluetoothA2dp
                // getMethod needs a public method that takes one BluetoothDevice, with the name
                // taken from the string resource.
                val connect = a2dp.javaClass.getMethod(
                    getString(R.string.connect), BluetoothDevice::class.java
                )
                connect.invoke(a2dp, device)
                bluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, proxy)
            }

            override fun onServiceDisconnected(profile: Int) {
            }
        }
        // The listener is only registered here. The connect call happens in onServiceConnected
        // once the framework delivers the proxy.
        bluetoothAdapter?.getProfileProxy(this, serviceListener, BluetoothProfile.A2DP)
    }

    private fun readIntentExtras() {
        intent.extras?.apply {
            fromPriority = getBoolean("isFromPrioritiseDevice")
        }
    }

    @SuppressLint("MissingPermission")
    @Suppress("UNCHECKED_CAST")
    private fun loadDevices() {

        // Runs on every onResume, so the empty view and empty-state text are set again each time
        // the list reloads.
        findViewById<CustomRecyclerView>(R.id.rvDevices)?.setEmptyView(
            findViewById(
                R.id.tvNoDataAvailable
            )
        )

        findViewById<CustomRecyclerView>(R.id.rvDevices)?.setEmptyData(
            "Device Not Found", R.drawable.ic_empty_image, false
        )

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A missing adapter gives a null set, so the list stays empty and the empty view shows.
        val deviceSet: Set<BluetoothDevice>? = bluetoothAdapter?.bondedDevices
        val deviceList: MutableList<BluetoothDeviceItem> = ArrayList()
        if (deviceSet != null) {
            for (device: BluetoothDevice in deviceSet) {
                val deviceName = device.name
                val deviceHardwareAddress = device.address // MAC address
                val bondState = device.bondState
                val deviceClass = device.bluetoothClass.majorDeviceClass
                lastBonded = bondState == BluetoothDevice.BOND_BONDED
                deviceList.add(
                    BluetoothDeviceItem(
                        deviceName,
                        deviceHardwareAddress,
                        lastBonded,
                        deviceClass
                    )
                )
            }
        }
        // Fresh items are built on each resume, so selection toggles that were not saved are lost
        // and only the saved MACs are restored.
        devices = deviceList
        // Positions passed to onDeviceClick and onPairUnpairClick index into this sorted list. The
        // adapter must therefore be given this same list instance.
        devices?.sort()

        if (fromPriority) {
            // The add-to-priority control shows only when at least one bonded device exists.
            addToPriorityLayout?.visibility =
                if (devices!!.isNotEmpty()) View.VISIBLE else View.GONE
            val jsonString = AppPref.getInstance(this).getValue("sortedList", "")
            // Convert JSON string back to List<String>
            if (jsonString.isNotEmpty()) {
                val gson = Gson()
                val savedList: List<String>? = gson.fromJson(
                    jsonString,
                    object : TypeToken<List<String>>() {}.type
                )

                // Restore isSelected/priority by matching MAC
                if (!savedList.isNullOrEmpty()) {
                    // Each saved MAC marks the first bonded device with that address. A MAC that
                    // is no longer bonded matches nothing and is skipped.
                    for (mac in savedList) {
                        for (device in devices!!) {
                            if (device.deviceAddress == mac) {
                                device.isSelected = true // mark as selected
                                break
                            }
                        }
                    }
                }
            }

            // The two branches differ only in the boolean handed to the adapter. Both pass the
            // same sorted `devices` instance.
            adapter = NearbyDevicesAdapter(
                this@PairedDevicesActivity,
                true,
                devices,
                this@PairedDevicesActivity
            )
            findViewById<CustomRecyclerView>(R.id.rvDevices)?.setAdapter(adapter)
        } else {
            adapter = NearbyDevicesAdapter(
                this@PairedDevicesActivity,
                false,
                devices,
                this@PairedDevicesActivity
            )
            findViewById<CustomRecyclerView>(R.id.rvDevices)?.setAdapter(adapter)
        }

    }

    /**
     * Any exception from the lookup or the invoke is caught and counts as a failure. The caller
     * removes the row only when the bond was removed.
     */
    private fun removeBond(device: BluetoothDevice): Boolean {
        try {
            // The method named by the resource is invoked by reflection
            val btDeviceClass: Class<*> = Class.forName("android.bluetooth.BluetoothDevice")
            // Looks up a no-argument public method, named by the string resource, on
            // BluetoothDevice.
            val removeBondMethod: Method = btDeviceClass.getMethod(getString(R.string.removeBondMethod))
            // The method's return value is cast to Boolean. A different return type throws
            // ClassCastException, which the catch turns into false.
            return removeBondMethod.invoke(device) as Boolean
        } catch (e: Exception) {
            return false
        }
    }

    private fun init() {
        // The extras are read before any view work, because loadDevices in the following onResume
        // depends on fromPriority.
        readIntentExtras()
        addToPriorityLayout = findViewById(R.id.rlAddDeviceToPriority)
        setupClickListeners()
        AdHelper.loadBannerAd(findViewById(R.id.rlBottomBanner), this)
    }

    override fun getCompletionCallback(): ActivityCallbacks? = this
    override fun getLayoutResId(): Int? = R.layout.activity_paired_devices

    /**
     * The banner is reloaded only while AdHelper.adsEnabled is true.
     */
    override fun onComplete() {
        if (AdHelper.adsEnabled) {
            AdHelper.loadBannerAd(findViewById(R.id.rlBottomBanner),this)
        }
    }

    override fun onResume() {
        // The device list is reloaded before super.onResume, so returning from device details or
        // settings shows the current bonds.
        loadDevices()
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDeviceClick(position: Int) {
        // Every action needs Bluetooth to be enabled; otherwise only a toast is shown.
        if (bluetoothAdapter?.isEnabled == true) {
            if (fromPriority) {
                devices?.let {
                    // An out-of-range position is ignored, but the adapter is still refreshed.
                    if (position >= 0 && position < devices!!.size) {
                        devices!![position].isSelected = !devices!![position].isSelected
                    }
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // With lastClickTime starting at 0, the first tap passes. Taps at 1000 ms and 1500
                // ms open the details once, and a tap at 1900 ms opens them again.
                if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                    // ignore rapid clicks
                    return
                } else {
                    lastClickTime = SystemClock.elapsedRealtime()
                    val deviceItem = devices!![position]
                    val intent = Intent(applicationContext, DeviceDetailsActivity::class.java)
                    // This putExtra overload compiles only if BluetoothDeviceItem is Serializable
                    // or Parcelable.
                    intent.putExtra("deviceDetails", deviceItem)
                    startActivity(intent)
                }
            }
        } else {
            showToast(getString(R.string.turn_on_your_bluetooth))
        }
    }


    override fun onPairUnpairClick(position: Int) {
        // The row is read before the enabled check, so the position must be valid even when
        // Bluetooth is off.
        val currentDeviceItem = devices!![position]
        bluetoothAdapter?.takeIf { it.isEnabled }?.let {
            // Wearable, audio/video and health devices take the connect path, unless their address
            // equals the one stored under "deviceAddress". Those devices, and any other class,
            // fall through to unbonding.
            if ((currentDeviceItem.majorDeviceClass == BluetoothClass.Device.Major.WEARABLE || currentDeviceItem.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO || currentDeviceItem.majorDeviceClass == BluetoothClass.Device.Major.HEALTH) && AppPref.getInstance(this).getValue("deviceAddress", "") != currentDeviceItem.deviceAddress
            ) {
                connectA2dp(bluetoothAdapter?.getRemoteDevice(currentDeviceItem.deviceAddress))
                // The activity finishes at once. The connect runs later from the proxy callback.
                finish()
                return
            } else {
                // A row that is not bonded and is outside the connect classes gets no action.
                if (currentDeviceItem.isBonded) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        // ignore rapid clicks
                        return
                    } else {
                        lastClickTime = SystemClock.elapsedRealtime()
                        val removeDevice = devices!![position]
                        val hardwareAddress = removeDevice.deviceAddress
                        // Shadows the field with a freshly fetched default adapter.
                        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        val device = bluetoothAdapter.getRemoteDevice(hardwareAddress)
                        // On failure the row stays in the list and a toast is shown.
                        if (!removeBond(device)) {
                            showToast(getString(R.string.something_went_wrong))
                            return
                        }
                        // The row is removed at the same position in the list the adapter holds,
                        // and then the whole list is redrawn.
                        devices?.removeAt(position)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        } ?: showToast(getString(R.string.turn_on_your_bluetooth))
    }

    override fun onBackPressed() {
        // In selection mode, backing out shows no interstitial.
        if (!fromPriority) {
            AdHelper.showInterstitialAd(this)
        }
        super.onBackPressed()
    }

}
