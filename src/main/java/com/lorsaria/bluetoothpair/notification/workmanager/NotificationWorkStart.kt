/*
 * Worker that, when run, schedules NotificationWorkManager as unique periodic work every 12 hours,
 * allowed to run only while a network connection is available. With KEEP, a schedule that already
 * exists under the same name is left alone, so running this worker again neither resets the period
 * nor adds a second schedule.
 */
package com.lorsaria.bluetoothpair.notification.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class NotificationWorkStart(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val periodRequest = PeriodicWorkRequest.Builder(
            NotificationWorkManager::class.java,
            12,
            TimeUnit.HOURS
        )
            .addTag(NotificationWorkManager::class.java.name)
            .setConstraints(constraints)
            .build()

        // The class name is both the unique work name and the tag.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            NotificationWorkManager::class.java.name,
            ExistingPeriodicWorkPolicy.KEEP,
            periodRequest
        )
        return Result.success()
    }
}
