/*
 * Starts ForegroundService after boot if any of the autoConnect, prioritizeDevice or deviceDetails
 * preferences is on and the service isn't already running. On Android O and up it uses
 * startForegroundService, which needs the service to call startForeground soon after it starts;
 * ForegroundService does this from onCreate. Any exception from starting the service is caught and
 * printed, and the receiver then does nothing more.
 */
package com.lorsaria.bluetoothpair.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.util.AppUtils
import com.common.module.storage.AppPref
import com.lorsaria.bluetoothpair.services.ForegroundService

class BootDeviceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (AppPref.getInstance(context).getValue("autoConnect", false) || AppPref.getInstance(context).getValue("prioritizeDevice", false)
            || AppPref.getInstance(context).getValue("deviceDetails", false)
        ) {
            if (!AppUtils.isServiceRunning(context,ForegroundService::class.java)) {
                try {
                    if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
                        val startServiceIntent = Intent(context, ForegroundService::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(startServiceIntent)
                        } else {
                            context.startService(startServiceIntent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
