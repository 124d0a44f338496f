/*
 * Holds one lazily built Room database file, "bluetooth.db", that exposes DeviceDao; Room's
 * builder instantiates the BluetoothPairDatabase_Impl subclass.
 */
package com.lorsaria.bluetoothpair.datalayers;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;

public abstract class BluetoothPairDatabase extends RoomDatabase {
    private static String databaseName = "bluetooth.db";
    private static BluetoothPairDatabase instance;

    private static BluetoothPairDatabase buildDatabase(Context context) {
        // The application context keeps the singleton from holding an activity, and
        // allowMainThreadQueries lets DAO calls run on the UI thread.
        return Room.databaseBuilder(context.getApplicationContext(), BluetoothPairDatabase.class, databaseName).allowMainThreadQueries().build();
    }

    public static BluetoothPairDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    public abstract DeviceDao deviceDao();
}
