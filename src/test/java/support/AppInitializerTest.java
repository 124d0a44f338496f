/*
 * Runs app start against a synchronous, test-database WorkManager installed as the global
 * instance. runUniqueWork then forces each expected unique work to run at once: first the start
 * worker, whose initial delay must match the minutes until the reminder window, then the periodic
 * worker with a 12-hour interval. The test ends by checking the single posted notification and
 * removing the delegate.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.notification.workmanager.NotificationWorkManager;
import com.lorsaria.bluetoothpair.notification.workmanager.NotificationWorkStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppUtils;

/** App start schedules the reminder, which posts the twice-daily notification. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's part: the work's delay and constraints are met, so it runs now. */
    private WorkSpec runUniqueWork(WorkManagerImpl wm, Class<?> worker) throws Exception {
        // Unique work is named after the worker class here. Exactly one entry must exist, and its
        // WorkSpec carries the delay and interval that callers check.
        List<WorkInfo> infos = wm.getWorkInfosForUniqueWork(worker.getName()).get();
        assertEquals(1, infos.size());
        WorkSpec spec = wm.getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString());
        wm.startWork(spec.id);
        shadowOf(Looper.getMainLooper()).idle();
        return spec;
    }

    @Test
    public void appStartLeadsToTheReminderNotification() throws Exception {
        // Both executors run tasks on the calling thread, so scheduling and work finish inside
        // each call.
        Configuration c = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // The true flag selects WorkManager's in-memory test database; setDelegate makes
        // WorkManager.getInstance return this instance.
        WorkManagerImpl wm = new WorkManagerImpl(app, c, new WorkManagerTaskExecutor(c.getTaskExecutor()), true);
        WorkManagerImpl.setDelegate(wm);

        // Taken before initialize, so a minute boundary passing in between can make the scheduled
        // delay one less: before = 30 may give 30 or 29.
        long before = Math.max(0, AppUtils.getMinutesUntilWindow());
        AppInitializer.initialize(app);
        long delay = TimeUnit.MILLISECONDS.toMinutes(runUniqueWork(wm, NotificationWorkStart.class).initialDelay);
        assertTrue(delay == before || delay == before - 1);
        // The periodic reminder repeats every 12 hours; running it posts the single notification
        // checked below.
        assertEquals(TimeUnit.HOURS.toMillis(12), runUniqueWork(wm, NotificationWorkManager.class).intervalDuration);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_description),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Cleared so later tests do not reach this instance through WorkManager.getInstance.
        WorkManagerImpl.setDelegate(null);
    }
}
