/*
 * SQLiteOpenHelper over a single table keyed by device address, storing each device's name, class
 * value and the time it was trusted. Writes replace on conflict, so each address has at most one
 * row, and reads come back newest first. The membership check returns an int flag, not a boolean.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import models.BluetoothDeviceItem;

/**
 * Trusted devices, one row per address, in their own database file, apart from the Room database
 * that holds the widget rows.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "trusted_devices.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "trusted_devices";
    private static final String COL_ADDRESS = "address";
    private static final String COL_NAME = "name";
    private static final String COL_CLASS = "device_class";
    private static final String COL_TIME = "trusted_time";

    public DatabaseHandler(Context context) {
        // The application context is held, so the helper does not keep an activity alive.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making the address the primary key is what causes re-inserting an address to replace its
        // row.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ADDRESS + " TEXT PRIMARY KEY, "
                + COL_NAME + " TEXT, " + COL_CLASS + " INTEGER, " + COL_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all trusted devices are
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Saves the device as trusted; trusting an address again replaces its row. */
    public void insertTrustedDevice(BluetoothDeviceItem item) {
        ContentValues values = new ContentValues();
        values.put(COL_ADDRESS, item.getDeviceAddress());
        values.put(COL_NAME, item.getDeviceName());
        // getDeviceType is stored in the device_class column and read back as the item's third
        // constructor argument.
        values.put(COL_CLASS, item.getDeviceType());
        values.put(COL_TIME, item.getDeviceTime());
        // CONFLICT_REPLACE deletes the old row and writes a new one. Re-trusting therefore updates
        // the time and moves the device to the top of getTrustedDevices.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTrustedDevice(String address) {
        // An unknown address deletes nothing. String.valueOf turns null into the text "null"
        // rather than throwing.
        getWritableDatabase().delete(TABLE, COL_ADDRESS + " = ?", new String[]{String.valueOf(address)});
    }

    /** Returns 1 when the address is trusted, otherwise 0. */
    public int checkTrustedDevice(String address) {
        // try-with-resources closes the cursor on every path, including the return inside the
        // block.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE + " WHERE " + COL_ADDRESS + " = ?", new String[]{String.valueOf(address)})) {
            // SELECT 1 only tests that a row exists, and any row gives 1.
            return cursor.moveToFirst() ? 1 : 0;
        }
    }

    /** All trusted devices, most recently trusted first. */
    public List<BluetoothDeviceItem> getTrustedDevices() {
        List<BluetoothDeviceItem> devices = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{COL_NAME, COL_ADDRESS, COL_CLASS, COL_TIME},
                null, null, null, null, COL_TIME + " DESC")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order above: name, address, class, time.
                // Reordering either one breaks the mapping.
                devices.add(new BluetoothDeviceItem(cursor.getString(0), cursor.getString(1),
                        cursor.getInt(2), cursor.getLong(3)));
            }
        }
        return devices;
    }
}
