/*
 * Runs start-up work from the Application. It first creates the ad display manager, then enqueues
 * the one-time reminder setup job through WorkManager.
 */
package support;

import android.app.Application;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lorsaria.bluetoothpair.notification.workmanager.NotificationWorkStart;

import java.util.concurrent.TimeUnit;

import app.util.AdDisplayManager;
import app.util.AppUtils;

/**
 * Work done once at app start.
 */
public final class AppInitializer {

    /**
     * The private constructor leaves only the static entry point.
     */
    private AppInitializer() {
    }

    /**
     * Schedules NotificationWorkStart, which sets up the twice-daily reminder, to run at the next
     * 10 AM / 10 PM window. It is unique work kept on later starts, so the reminder is scheduled
     * once. After 10 PM the window has passed (negative minutes) and it runs straight away.
     */
    public static void initialize(Application application) {
        // Registered now, so it knows the resumed activity when the first app-open ad is due.
        AdDisplayManager.getInstance(application);
        // For example, getMinutesUntilWindow returns 30 at 9:30, so the job runs at 10:00. At
        // 15:00 it returns 420, so the job runs at 22:00. Math.max turns a negative result into 0,
        // which means no delay.
        long delayMinutes = Math.max(0L, AppUtils.getMinutesUntilWindow());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build();
        // The worker's class name is the unique-work key. KEEP leaves any uncompleted request
        // under that name in place and drops the new one.
        WorkManager.getInstance(application).enqueueUniqueWork(
                NotificationWorkStart.class.getName(), ExistingWorkPolicy.KEEP, request);
    }
}
