/*
 * Foreground service that tries to connect bonded Bluetooth devices over A2DP one after another,
 * in a saved priority order, with timings read from preferences. onCreate records the static
 * instance, posts its notifications, registers a Bluetooth broadcast receiver and starts the
 * cycle. Each cycle step calls connectDevice, and the A2DP proxy callback then invokes a reflected
 * connect method on the stored target. When an audio, wearable or health device connects, the
 * pending step is cancelled and a details screen may open. The panel button's receiver reaches the
 * service through getService to turn Bluetooth on and restart the cycle.
 */
package com.lorsaria.bluetoothpair.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.common.module.storage.AppPref
import com.lorsaria.bluetoothpair.R
import com.lorsaria.bluetoothpair.activities.DeviceConnectedActivity
import com.lorsaria.bluetoothpair.activities.SplashActivity
import com.lorsaria.bluetoothpair.application.BaseApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util.WidgetExtras
import profile.A2dpProfileConnector
import java.lang.reflect.Method

/**
 * Runs as a started service with no binding, and also acts as the ConnectCallback that receives
 * the A2DP proxies requested in connectDevice.
 */
class ForegroundService : Service(), A2dpProfileConnector.ConnectCallback {
    private lateinit var notificationChannel: NotificationChannel
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Two separate IDs: 123 belongs to the startForeground notification and 1234 to the
     * auto-connect panel, so cancelNotification can remove the panel while the foreground
     * notification stays.
     */
    private val foregroundNotificationId = 123
    private val notificationId = 1234
    /**
     * Assigned by cancelNotification and by both show methods before use; onDestroy relies on
     * cancelNotification running first, so this lateinit is set when it cancels the foreground ID.
     */
    private lateinit var notificationManager: NotificationManager
    private var currentDeviceIndex = 0
    private var repeatCount = 0
    private var targetDevice: BluetoothDevice? = null
    /**
     * Kept so onDestroy can close the proxy; stays null if onProfileConnected never found both the
     * connect method and a target.
     */
    private var a2dpProfile: BluetoothA2dp? = null
    /**
     * Set by the panel button when it asked for Bluetooth; the cycle restarts once it is on.
     */
    private var restartWhenEnabled = false
    val handler = Handler(Looper.getMainLooper())
    /**
     * First assigned in startAutoConnect; reading it earlier throws
     * UninitializedPropertyAccessException, which is why every removeCallbacks(runnable) call sits
     * in a try block.
     */
    lateinit var runnable: Runnable

    /**
     * Looks up connect(BluetoothDevice) on BluetoothA2dp by reflection; a null result makes
     * onProfileConnected skip the attempt.
     */
    private fun getConnectMethod(): Method? {
        return try {
            BluetoothA2dp::class.java.getDeclaredMethod(
                "connect",
                BluetoothDevice::class.java
            )
        } catch (e: NoSuchMethodException) {
            null
        }
    }

    /**
     * Resolves the address into targetDevice and requests an A2DP proxy; the connect call itself
     * happens only later, in onProfileConnected, and nothing happens when no adapter is held.
     */
    private fun connectDevice(address: String) {
        bluetoothAdapter?.let { adapter ->
            targetDevice = adapter.getRemoteDevice(address)
            A2dpProfileConnector(this).connect(this, bluetoothAdapter)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Order matters: the foreground notification comes first because the service may have been
     * started with startForegroundService, and the adapter must be set before startAutoConnect
     * reads bondedDevices from it.
     */
    private fun initBluetooth() {
        startForegroundNotification()
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        registerBluetoothReceiver()
        startAutoConnect()
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            val device :BluetoothDevice? = intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            // Without BLUETOOTH_CONNECT on Android 12 and up, the receiver returns for every
            // action, so a pending restartWhenEnabled is not acted on either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(BaseApplication.instance, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            val bluetoothClass = device?.bluetoothClass

            when (action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    val name = device?.name
                    val typeDevice = bluetoothClass?.majorDeviceClass
                    // Only the audio/video, wearable and health major classes pass; a device with
                    // no class gives null here and is ignored as well.
                    if (typeDevice != BluetoothClass.Device.Major.AUDIO_VIDEO && typeDevice != BluetoothClass.Device.Major.WEARABLE && typeDevice != BluetoothClass.Device.Major.HEALTH) {
                        return
                    } else {
                        try {
                            // A matching device is now connected, so the next pending cycle step
                            // is dropped; the cycle stays stopped until startAutoConnect runs
                            // again.
                            handler.removeCallbacks(runnable)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (AppPref.getInstance(this@ForegroundService)
                                .getValue("deviceDetails", false)
                        ) {
                            if (WidgetExtras.isAdOpen){
                                return
                            }
                            val intentStart =
                                Intent(applicationContext, DeviceConnectedActivity::class.java)
                            intentStart.putExtra("deviceName", name)
                            intentStart.putExtra("deviceType", typeDevice)
                            intentStart.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intentStart)
                        }
                    }
                }

                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent?.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    // The flag is cleared before the restart, so one panel request leads to one
                    // restart even if the adapter reports STATE_ON again.
                    if (state == BluetoothAdapter.STATE_ON && restartWhenEnabled) {
                        restartWhenEnabled = false
                        startAutoConnect()
                    }
                }

                BluetoothDevice.ACTION_FOUND, BluetoothAdapter.ACTION_DISCOVERY_FINISHED,
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED -> {
                }

            }
        }
    }

    private fun registerBluetoothReceiver() {
        // Of the actions in this filter, only ACL_CONNECTED and STATE_CHANGED lead to any work in
        // the receiver.
        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
        try {
            registerReceiver(bluetoothReceiver, filter)
        } catch (e: Exception) {
        }
    }


    /**
     * Called from initBluetooth and from every onStartCommand, so each start request posts the
     * foreground notification again, and the panel too when autoConnect is on.
     */
    private fun startForegroundNotification() {
        showForegroundNotification()
        if (AppPref.getInstance(this).getValue("autoConnect", false)) {
            showAutoConnectNotification()
        }
    }


    /**
     * Builds the ordered device list and starts a timed connect cycle on the main handler; calling
     * it again cancels the pending step and restarts from the first device.
     */
    fun startAutoConnect() {
        val bondedDeviceList = mutableListOf<String>()
        val mSortedDeviceList = mutableListOf<String>()

        val savedJson = AppPref.getInstance(this).getValue("sortedList", "")
        // This early return comes before removeCallbacks, so without the permission a cycle
        // already posted keeps running with its old list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) return
        bluetoothAdapter?.bondedDevices?.forEach { device ->
            bondedDeviceList.add(device.address)
        }

        // Only addresses that are both saved and still bonded are tried, in saved order. For
        // example, saved [A, B, C] with bonded {C, A} gives [A, C]. An empty or missing saved list
        // leaves the list empty, and the first run then ends the cycle.
        if (savedJson.isNotEmpty()) {
            val savedList: List<String> = Gson().fromJson(savedJson, PriorityListType().type)
            if (savedList.isNotEmpty()) {
                for (savedAddress in savedList) {
                    for (bondedAddress in bondedDeviceList) {
                        if (bondedAddress == savedAddress) {
                            mSortedDeviceList.add(bondedAddress)
                            break
                        }
                    }
                }
            }
        }
        // Delays are milliseconds handed to postDelayed; the defaults are 15000 ms between
        // retries, 15000 ms before moving to the next device, and one attempt per device.
        val mDuration = AppPref.getInstance(this).getValue("intervalOfConnection", 15000)
        val mTimeout = AppPref.getInstance(this).getValue("deviceTimeout", 15000)
        val mRetryCount = AppPref.getInstance(this).getValue("retryCount", 1)
        var isRepeatOver = false
        try {
            handler.removeCallbacks(runnable)
        } catch (e: Exception) {
        }
        // A new cycle starts at the first device, even if the previous one stopped mid-way.
        currentDeviceIndex = 0
        repeatCount = 0

        // Each run tries the current device and counts the attempt. When the count reaches
        // retryCount, it moves to the next device and waits mTimeout; otherwise it waits mDuration
        // and tries the same device again. With retryCount 2 and list [A, B], the order is A, A,
        // B, B, and then index 2 ends the cycle.
        runnable = Runnable {
            if (AppPref.getInstance(this)
                    .getValue("autoConnect", false)
            ) {
                if (mSortedDeviceList.size > currentDeviceIndex) {
                    if (AppPref.getInstance(this).getValue("autoConnect", false)) {
                        connectDevice(mSortedDeviceList[currentDeviceIndex])
                    }

                    repeatCount++
                    if (mRetryCount == repeatCount) {
                        repeatCount = 0
                        currentDeviceIndex++
                        isRepeatOver = true
                    }
                    if (isRepeatOver) {
                        isRepeatOver = false
                        handler.postDelayed(runnable, mTimeout.toLong())
                    } else handler.postDelayed(runnable, mDuration.toLong())
                } else {
                    try {
                        handler.removeCallbacks(runnable)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // End of the list: the counters go back to 0 and nothing is posted again, so
                    // the cycle ends until startAutoConnect is called again.
                    repeatCount = 0
                    currentDeviceIndex = 0
                }
            } else {
                // autoConnect was turned off, so the cycle stops without posting again; the
                // counters are left as they are, but the next startAutoConnect resets them.
                try {
                    handler.removeCallbacks(runnable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        runnable.run()
    }


    /**
     * instance is set in onCreate and cleared in onDestroy, so getService returns null whenever
     * the service isn't running, and callers then do nothing.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ForegroundService? = null
        fun getService(): ForegroundService? =
            instance
    }

    private class PriorityListType : TypeToken<List<String>>()

    /**
     * Stores the proxy for onDestroy, makes the reflected method accessible and invokes connect on
     * targetDevice; any exception from the call is swallowed.
     */
    override fun onProfileConnected(proxy: BluetoothA2dp) {
        val method = getConnectMethod()
        if (method != null && targetDevice != null) {
            try {
                a2dpProfile = proxy
                method.isAccessible = true
                method.invoke(proxy, targetDevice!!)
            } catch (e: Exception) {

            }
        }
    }

    fun cancelNotification(){
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * When autoConnect is on, it creates the channel, which has the same ID as the foreground
     * channel (the package name), and posts the panel whose button sends the code 226 broadcast.
     * When autoConnect is off, it removes the panel instead.
     */
    fun showAutoConnectNotification() {
       if (AppPref.getInstance(this).getValue("autoConnect", false)){
        val channelId = this.packageName
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName: CharSequence = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(channelId, channelName, importance).apply {
                description = getString(R.string.scheduled_notification)
                lightColor = Color.BLUE
                enableVibration(false)
                setSound(null, null)
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(mChannel)
        }
        val splashIntent = Intent(this, SplashActivity::class.java)
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                0,
                splashIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(this, 0, splashIntent, 0)
        }
        val remoteView = RemoteViews(this.packageName, R.layout.layout_remoteview_for_notification)
        val mIntentBluetooth = Intent(this, NotificationButtonClickReceiver::class.java)
        // 226 must match the check in NotificationButtonClickReceiver, which ignores any other
        // value.
        mIntentBluetooth.putExtra("bluetooth", 226)
        val pendingIntentBluetooth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(this, 13, mIntentBluetooth, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(this, 13, mIntentBluetooth, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        remoteView.setOnClickPendingIntent(R.id.rlAutoConnect, pendingIntentBluetooth)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_headphones)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSound(null)
            .setCustomContentView(remoteView)
            .setOngoing(true)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationManager.notify(notificationId, notificationBuilder.build())
       }
        else{
           cancelNotification()
       }
    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        initBluetooth()
    }

    /**
     * Stops the cycle, closes the A2DP proxy, clears instance and cancels both notifications.
     * cancelNotification must run before the next line because it assigns the lateinit
     * notificationManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            handler.removeCallbacks(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile)
        instance = null
        cancelNotification()
        notificationManager.cancel(foregroundNotificationId)
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        // START_STICKY lets the system recreate the service after it is killed; the intent isn't
        // read, so a null restart intent changes nothing.
        return START_STICKY
    }


    /**
     * Creates a low-importance, silent channel with secret lockscreen visibility and promotes the
     * service with startForeground. Afterwards it cancels the panel if autoConnect is off, keeping
     * the panel in step with the preference.
     */
    fun showForegroundNotification() {
        val channelId = this.packageName
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val color = Color.BLUE
            val channelName: CharSequence = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_LOW
            notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationChannel.description = getString(R.string.scheduled_notification)
            notificationChannel.enableLights(true)
            notificationChannel.setSound(null,null)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationChannel.lightColor = color
            notificationChannel.enableVibration(false)
            notificationChannel.vibrationPattern = longArrayOf(0)
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val mforegroundIntent = Intent(this, SplashActivity::class.java)
        val foregroundPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, mforegroundIntent, PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, mforegroundIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon)
        notificationBuilder.setVibrate(longArrayOf(0))
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary))
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
        notificationBuilder.setWhen(0L)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setContentIntent(foregroundPendingIntent)
        try {
            // Greater than TIRAMISU means API 34 and up, where the connected-device service type
            // is passed; older versions use the two-argument form. Any exception here is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                startForeground(
                    foregroundNotificationId,
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } else {
                startForeground(
                    foregroundNotificationId,
                    notificationBuilder.build()
                )
            }
        }
        catch (ignored: Exception) {

        }

        if (!AppPref.getInstance(
                this@ForegroundService
            ).getValue("autoConnect", false)
        ) {
            cancelNotification()
        }
    }


    /**
     * Handles the panel button. With code 226, it asks for Bluetooth to be turned on when it is
     * off, then restarts the connect cycle on the running service.
     */
    class NotificationButtonClickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val code = intent.getIntExtra("bluetooth", 0)
            if (code == 226) {  //bluetooth
                var bluetoothAdapter: BluetoothAdapter? = null
                ForegroundService.getService()?.let {
                    bluetoothAdapter = it.bluetoothAdapter
                }
                // True only when the service and its adapter exist and the adapter is off; a null
                // adapter counts as not disabled, so no enable is attempted.
                val isDisabled = bluetoothAdapter?.isEnabled == false
                if (isDisabled){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                            BaseApplication.instance,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) != PackageManager.PERMISSION_GRANTED) return
                    // Set before the enable request so that the STATE_ON broadcast restarts the
                    // cycle.
                    ForegroundService.getService()?.restartWhenEnabled = true
                    // On Android 13 and up, the system enable prompt is started in a new task;
                    // older versions call enable() on the service's adapter directly.
                    if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU){
                        val bluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        bluetoothIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(bluetoothIntent)
                    }else{
                        ForegroundService.getService()?.let {
                            it.bluetoothAdapter?.enable()
                        }
                    }
                }
                // Runs whether or not Bluetooth was just enabled; if it was off, the cycle runs
                // again once it is on. startAutoConnect clears the pending runnable first, so
                // cycles don't stack.
                ForegroundService.getService()?.let {
                    it.startAutoConnect()
                }
            }
        }
    }

}
