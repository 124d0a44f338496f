/*
 * Shows the user's ordered priority list of bonded devices and lets rows be dragged to reorder
 * them. Each onResume reads the bonded devices and matches them, in saved order, against the MAC
 * list stored as JSON under "sortedList". It writes back only the matches and switches the
 * foreground service notification to match. Drags run through an ItemTouchHelper, and the adapter
 * reports the new order to onOrderChanged, which rewrites the same key. Both add controls open
 * PairedDevicesActivity in selection mode, which also writes that key, and its changes appear here
 * when this screen resumes.
 */
package com.lorsaria.bluetoothpair.activities

import adapter.PriorityDevicesAdapter
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.common.module.storage.AppPref
import com.common.module.view.CustomRecyclerView
import com.lorsaria.bluetoothpair.R
import com.lorsaria.bluetoothpair.services.ForegroundService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import helper.ItemTouchCallback
import interfaces.ActivityCallbacks
import interfaces.OnStartDragListener
import interfaces.PriorityOrderListener
import models.PriorityDeviceItem
import app.util.AdHelper

class PriorityDevicesActivity : BaseBillingActivity(), ActivityCallbacks, OnStartDragListener,
    PriorityOrderListener {

    /**
     * The same instance is handed to each new adapter and is cleared and refilled on every load.
     */
    private val priorityDevices = mutableListOf<PriorityDeviceItem>()
    private lateinit var priorityDevicesAdapter: PriorityDevicesAdapter
    private var itemTouchHelper: ItemTouchHelper? = null
    private lateinit var btAdapter: BluetoothAdapter

    private fun setupClickListeners() {
        findViewById<AppCompatImageView>(R.id.ivPriorityBack).setOnClickListener { onBackClicked(it) }
        findViewById<AppCompatTextView>(R.id.tvAddDevice).setOnClickListener {
            openPairedDevices(it)
        }
        findViewById<AppCompatImageView>(R.id.ivAdd).setOnClickListener {
            openPairedDevicesFromAdd(it)
        }
    }

    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    private fun openPairedDevices(view: View?) {
        val intent = Intent(this, PairedDevicesActivity::class.java)
        intent.putExtra("isFromPrioritiseDevice", true)
        startActivity(intent)
    }

    private fun openPairedDevicesFromAdd(view: View?) {
        val intent = Intent(this, PairedDevicesActivity::class.java)
        intent.putExtra("isFromPrioritiseDevice", true)
        startActivity(intent)
    }

    private fun updateAdsVisibility() {
        // Five or more devices get the medium banner and no native ad. With four, the banner is
        // cleared and a native ad is shown instead.
        if (priorityDevices.size >= 5) {
            findViewById<FrameLayout>(R.id.flNativeBannerAd).removeAllViews()
            findViewById<FrameLayout>(R.id.flNativeBannerAd).visibility = View.GONE
            AdHelper.loadBannerAd(findViewById(R.id.rlMediumBanner), this)
        } else {
            findViewById<RelativeLayout>(R.id.rlMediumBanner).removeAllViews()
            findViewById<RelativeLayout>(R.id.rlMediumBanner).visibility = View.GONE
            AdHelper.showNativeAd(findViewById(R.id.flNativeBannerAd), true, this)
        }
        // Preloads the interstitial that onBackPressed shows.
        AdHelper.loadInterstitialAd(this)
    }

    private fun loadAndSortDevices() {

        btAdapter = BluetoothAdapter.getDefaultAdapter()
        val pairedDevices = mutableListOf<PriorityDeviceItem>()
        btAdapter.bondedDevices?.forEach { device ->
            pairedDevices.add(
                PriorityDeviceItem(
                    device.name, device.address, device.bluetoothClass?.majorDeviceClass
                )
            )
        }

        val jsonString = AppPref.getInstance(this).getValue("sortedList", "")
        priorityDevices.clear()
        if (jsonString.isNotEmpty()) {
            val gson = Gson()
            val savedList: List<String>? = gson.fromJson(
                jsonString, object : TypeToken<List<String>>() {}.type
            )

            val validDevicesList = arrayListOf<String>()
            if (savedList != null && savedList.isNotEmpty()) {
                // Order follows the saved list, not bond order. For saved ["B","X","A"] with A and
                // B bonded, the list becomes B then A, and ["B","A"] is stored back.
                for (mac in savedList) {
                    for (device in pairedDevices) {
                        if (device.deviceAddress == mac) {
                            validDevicesList.add(mac)
                            priorityDevices.add(device)
                            break
                        }
                    }
                }
            }

            val validJsonString = gson.toJson(validDevicesList)
            // If no saved MAC is still bonded, the key is reset to "" and the plain foreground
            // notification is shown. When the key was already "", the notification is left alone.
            if (validDevicesList.isNotEmpty()) {
                AppPref.getInstance(this).setValue("sortedList", validJsonString)
                ForegroundService.getService()?.showAutoConnectNotification()
            } else {
                AppPref.getInstance(this).setValue("sortedList", "")
                ForegroundService.getService()?.showForegroundNotification()
            }
        }

        // The text link to add devices shows only when the list has entries; otherwise the add
        // icon and illustration show.
        if (priorityDevices.isNotEmpty()) {
            findViewById<AppCompatTextView>(R.id.tvAddDevice)?.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivAdd)?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ivIcon)?.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.tvAddDevice)?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ivAdd)?.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivIcon)?.visibility = View.VISIBLE
        }

        priorityDevicesAdapter = PriorityDevicesAdapter(this,
            priorityDevices,
            this,
            this
        )

        val callback = ItemTouchCallback(priorityDevicesAdapter)
        // The previous load's helper is detached first, so only one reacts to gestures.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(callback)

        val recyclerView = findViewById<CustomRecyclerView>(R.id.rvPriorityDevices)
        itemTouchHelper?.attachToRecyclerView(recyclerView)
        // The helper is attached before the adapter is set on the same view.
        recyclerView.adapter = priorityDevicesAdapter

        updateAdsVisibility()
    }

    private fun init() {
        setupClickListeners()
    }

    override fun getCompletionCallback(): ActivityCallbacks? = this

    override fun getLayoutResId(): Int? = R.layout.activity_priority_devices

    override fun onComplete() {
        updateAdsVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Reloads after super.onResume, so edits made in PairedDevicesActivity appear on return.
        loadAndSortDevices()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onOrderChanged(list: List<PriorityDeviceItem>?) {
        // Addresses are saved in the order given, and null addresses are skipped. An empty list is
        // saved as "[]", which the next load resets to "".
        val validDevicesList = arrayListOf<String>()
        if (list != null) {
            list.forEach {
                it.deviceAddress?.let { address -> validDevicesList.add(address) }
            }
            val jsonString = Gson().toJson(validDevicesList)
            AppPref.getInstance(this).setValue("sortedList", jsonString)
        }
    }

    override fun onBackPressed() {
        // The interstitial preloaded in updateAdsVisibility is shown before the screen closes.
        AdHelper.showInterstitialAd(this)
        super.onBackPressed()
    }
}
