/*
 * Robolectric tests pinning three AppUtils behaviours: the minutes left until the next 10 o'clock
 * window, recognising a store install from the installer package name, and which page dot is
 * coloured as active.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaria.bluetoothpair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rules AppUtils' comments state. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs getMinutesUntilWindow in a time zone where it is now the given local time of day. */
    private long minutesAt(int hour, int minute) {
        TimeZone saved = TimeZone.getDefault();
        try {
            long day = 24 * 3600_000L;
            // Finds the zone offset that makes local time equal the target. For example, if it is
            // now 06:00 UTC and the target is 09:30, the offset is +3.5 h. Java's % keeps the sign
            // of its left side, so the result can fall anywhere strictly between -24 h and +24 h.
            long offset = ((hour * 60 + minute) * 60_000L - System.currentTimeMillis() % day) % day;
            // Folds the offset into the half-day range on either side of UTC. For example, +20 h
            // becomes -4 h and -20 h becomes +4 h.
            if (offset >= day / 2) offset -= day;
            if (offset < -day / 2) offset += day;
            TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
            return AppUtils.getMinutesUntilWindow();
        } finally {
            // Restores the zone so that later tests see the real default.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void minutesUntilTheNextTenOClockWindow() {
        // 9:30 is 30 minutes before the 10:00 window, and 15:00 is 420 minutes before the 22:00
        // one.
        assertEquals(30, minutesAt(9, 30));
        assertEquals(420, minutesAt(15, 0));
    }

    @Test
    public void storeInstallsMatchByInstallerSubstring() {
        // A known store installer name passes, while an unknown name and a null installer both
        // fail.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.xiaomi.market");
        assertTrue(AppUtils.isInstalledFromStore(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.sideload");
        assertFalse(AppUtils.isInstalledFromStore(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), null);
        assertFalse(AppUtils.isInstalledFromStore(app));
    }

    @Test
    public void pageDotsMarkOnlyThePositionActive() {
        LinearLayout dots = new LinearLayout(app);
        AppUtils.addPageDots(app, 1, 3, dots);
        // The second call still leaves three children, so addPageDots replaces the dots instead of
        // appending more.
        AppUtils.addPageDots(app, 1, 3, dots);
        // Both colours are taken from entry 1 of their arrays, the entry for the page passed as
        // the position.
        int active = app.getResources().getIntArray(R.array.array_dot_active)[1];
        int inactive = app.getResources().getIntArray(R.array.array_dot_inactive)[1];
        assertEquals(3, dots.getChildCount());
        assertEquals(inactive, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(active, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(inactive, ((TextView) dots.getChildAt(2)).getCurrentTextColor());
    }
}
