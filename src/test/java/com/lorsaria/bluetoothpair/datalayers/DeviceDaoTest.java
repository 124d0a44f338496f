/*
 * Runs every DeviceDao query against the app's real on-disk Room database and reopens it in
 * between to show the rows persist. Two public static helpers are shared with other tests.
 * `forgetDatabase` closes and drops the singleton database so each test opens a fresh one.
 * `widgetRow` builds a row shaped like the widget screen's inserts. The teardown always forgets
 * the database, because the singleton otherwise carries an open connection into the next test.
 */
package com.lorsaria.bluetoothpair.datalayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import models.BluetoothDeviceItem;

/** Every DeviceDao call on the app's own Room database file. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDaoTest {

    /** Closes the app's static database and forgets it, so the next test opens its own file. */
    public static void forgetDatabase() {
        // Reads the private static singleton field by reflection, and closes it only if one was
        // ever opened, which releases the file handle.
        BluetoothPairDatabase db = ReflectionHelpers.getStaticField(BluetoothPairDatabase.class, "instance");
        if (db != null) {
            db.close();
        }
        // Clearing the field forces the next `getInstance` call to build a new database object
        // from the file.
        ReflectionHelpers.setStaticField(BluetoothPairDatabase.class, "instance", null);
    }

    /** A row as WidgetActivity inserts it: pairId 0, the widget id set. */
    public static BluetoothDeviceItem widgetRow(String address, int widgetId) {
        // `pairId` is left at 0, so Room generates a fresh key on insert, which the later
        // distinct-key check relies on.
        BluetoothDeviceItem item = new BluetoothDeviceItem("Buds", address, true, 1024);
        item.setWidgetId(widgetId);
        return item;
    }

    @After
    public void tearDown() {
        forgetDatabase();
    }

    /**
     * Collects the addresses into a set so comparisons ignore the order in which rows come back.
     */
    private static HashSet<String> addresses(List<BluetoothDeviceItem> rows) {
        HashSet<String> set = new HashSet<>();
        for (BluetoothDeviceItem row : rows) {
            set.add(row.getDeviceAddress());
        }
        return set;
    }

    @Test
    public void everyCallWorksOnTheDatabaseFile() {
        Context app = RuntimeEnvironment.getApplication();
        DeviceDao dao = BluetoothPairDatabase.getInstance(app).deviceDao();
        // The same address is stored twice under different widget ids, and widget 2 gets two
        // addresses, so duplicate addresses and duplicate widget ids both become separate rows.
        dao.insert(widgetRow("AA", 1));
        dao.insert(widgetRow("AA", 2));
        dao.insert(widgetRow("BB", 2));
        assertTrue(app.getDatabasePath("bluetooth.db").isFile());

        // Reopened from the file, the rows are all there, each inserted with pairId 0 under its own key.
        forgetDatabase();
        dao = BluetoothPairDatabase.getInstance(app).deviceDao();
        List<BluetoothDeviceItem> all = dao.getAll();
        assertEquals(3, all.size());
        assertEquals(3, new HashSet<>(Arrays.asList(all.get(0).pairId, all.get(1).pairId, all.get(2).pairId)).size());
        assertTrue(all.get(0).pairId > 0);

        // A device's rows by address, a widget's rows by widget id.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(Arrays.asList(
                dao.getDataFromDeviceId("AA").get(0).getWidgetId(), dao.getDataFromDeviceId("AA").get(1).getWidgetId())));
        assertEquals(new HashSet<>(Arrays.asList("AA", "BB")), addresses(dao.getDataFromWidgetId(2)));

        BluetoothDeviceItem bb = dao.getDataFromDeviceId("BB").get(0);
        // After this update only BB has a selection value of 1, so `getData(1)` returns one row
        // and `getData(0)` returns the two AA rows.
        bb.setIsSelected(1);
        bb.setDeviceName("Speaker");
        // The row was read back with its generated key, which is what lets the update target that
        // one row.
        dao.update(bb);
        assertEquals(1, dao.getData(1).size());
        assertEquals("Speaker", dao.getData(1).get(0).getDeviceName());
        assertEquals(2, dao.getData(0).size());

        // `delete` removes only the single BB row, while `deleteDeviceAddress` then removes both
        // AA rows at once.
        dao.delete(bb);
        assertEquals(new HashSet<>(Arrays.asList("AA")), addresses(dao.getAll()));
        dao.deleteDeviceAddress("AA");
        assertEquals(0, dao.getAll().size());
    }
}
