/*
 * Worker that posts one notification per run, titled with the app name, showing a description
 * string and opening the splash intent when tapped, unless the stored REMOVE_ADS_KEY preference is
 * true. It returns success in both cases, so WorkManager never retries a run.
 */
package com.lorsaria.bluetoothpair.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util.AppUtils
import com.common.module.storage.AppPref
import com.lorsaria.bluetoothpair.R
import com.lorsaria.bluetoothpair.application.BaseApplication

class NotificationWorkManager(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        // The package name plus a fixed suffix, so this ID never equals the bare package name that
        // ForegroundService uses for its channels.
        val channelId = context.packageName + "ANDROID"
        val pendingIntent = AppUtils.createSplashIntent(context)
        val notificationTitle = context.resources.getString(R.string.app_name)
        val notificationContent = context.resources.getString(R.string.notification_description)
        if (!AppPref.getInstance(context).getValue(
                "REMOVE_ADS_KEY",
                false
            )
        ) {
            AppUtils.showNotification(
                context,
                channelId,
                (applicationContext as BaseApplication).generateId(),
                notificationTitle,
                notificationContent,
                pendingIntent
            )
        }
        return Result.success()
    }
}
