package com.lorsaria.bluetoothpair.datalayers;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;
import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import u0.j_2;
import u0.k_2;

public final class BluetoothPairDatabase_Impl extends BluetoothPairDatabase {
    private volatile DeviceDao _deviceDao;

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        j_2 writableDatabase = getOpenHelper().C();
        try {
            beginTransaction();
            writableDatabase.i("DELETE FROM `BluetoothDevicesModel`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            writableDatabase.D("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.a0()) {
                writableDatabase.i("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only BluetoothDevicesModel is tracked, so observers are notified for writes to that
        // table alone.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "BluetoothDevicesModel");
    }

    @Override
    protected k_2 createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. The identity hash written in createAllTables must equal the first hash
        // passed below, or Room rejects the file on open.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(j_2 db) {
                // deviceName and deviceAddress are the only nullable columns. pairId is assigned
                // by SQLite when a row is inserted.
                db.i("CREATE TABLE IF NOT EXISTS `BluetoothDevicesModel` (`pairId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `deviceName` TEXT, `deviceAddress` TEXT, `type` INTEGER NOT NULL, `isPaired` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `deviceTime` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isPairingProcessRunning` INTEGER NOT NULL)");
                db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79b0dbe634ae63f71e8f1d6bba8e5512')");
            }

            @Override
            public void dropAllTables(j_2 _db) {
                _db.i("DROP TABLE IF EXISTS `BluetoothDevicesModel`");
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BluetoothPairDatabase_Impl.this.mCallbacks.get(i)).b(_db);
                    }
                }
            }

            @Override
            public void onCreate(j_2 _db) {
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BluetoothPairDatabase_Impl.this.mCallbacks.get(i)).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(j_2 _db) {
                // The database must be stored before the invalidation tracker is set up, and
                // before callbacks run, so that they see an open database.
                BluetoothPairDatabase_Impl.this.mDatabase = _db;
                BluetoothPairDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BluetoothPairDatabase_Impl.this.mCallbacks.get(i)).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(j_2 _db) {
                s0.b_2.a(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(j_2 _db) {
                HashMap hashMap = new HashMap(11);
                // The column type, nullability and primary key position listed here must match the
                // CREATE TABLE statement exactly. pairId is primary key column 1, and every other
                // column has 0.
                hashMap.put("pairId", new s0.e_2.a_2("pairId", "INTEGER", true, 1, null, 1));
                hashMap.put("widgetId", new s0.e_2.a_2("widgetId", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new s0.e_2.a_2("id", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceName", new s0.e_2.a_2("deviceName", "TEXT", false, 0, null, 1));
                hashMap.put("deviceAddress", new s0.e_2.a_2("deviceAddress", "TEXT", false, 0, null, 1));
                hashMap.put("type", new s0.e_2.a_2("type", "INTEGER", true, 0, null, 1));
                hashMap.put("isPaired", new s0.e_2.a_2("isPaired", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceType", new s0.e_2.a_2("deviceType", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceTime", new s0.e_2.a_2("deviceTime", "INTEGER", true, 0, null, 1));
                hashMap.put("isSelected", new s0.e_2.a_2("isSelected", "INTEGER", true, 0, null, 1));
                hashMap.put("isPairingProcessRunning", new s0.e_2.a_2("isPairingProcessRunning", "INTEGER", true, 0, null, 1));
                s0.e_2 expected = new s0.e_2("BluetoothDevicesModel", hashMap, new HashSet(0), new HashSet(0));
                s0.e_2 existing = s0.e_2.a(_db, "BluetoothDevicesModel");
                // Any difference fails the open, and the message lists both the expected schema
                // and the found schema.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "BluetoothDevicesModel(com.lorsaria.bluetoothpair.models.BluetoothDevicesModel).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
            }

            @Override
            public void onPostMigrate(j_2 _db) {
            }
        }, "79b0dbe634ae63f71e8f1d6bba8e5512", "f12008d199921d5894263cbd17f215be");
        k_2.b_2 configuration = k_2.b_2.a(config.a).c(config.b).b(openHelper).a();
        return config.c.a(configuration);
    }

    @Override
    public DeviceDao deviceDao() {
        DeviceDao dao;
        // Double-checked creation. The volatile field ensures that the fast path never sees a DAO
        // that is only partly built.
        if (this._deviceDao != null) {
            return this._deviceDao;
        }
        synchronized (this) {
            if (this._deviceDao == null) {
                this._deviceDao = new DeviceDao_Impl(this);
            }
            dao = this._deviceDao;
        }
        return dao;
    }

    @Override
    public List<r0.a_2> getAutoMigrations(Map<Class<Object>, Object> map) {
        // No auto-migrations are declared.
        return Arrays.asList(new r0.a_2[0]);
    }

    @Override
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
