/*
 * Room implementation of BluetoothPairDatabase for one table, BluetoothDevicesModel, with eleven
 * columns at schema version 1. The open helper built here creates the table and Room's master
 * table on first open, drops the table on a destructive migration, checks the live schema against
 * the expected columns, and forwards create, open and destructive-migration events to registered
 * callbacks. deviceDao() creates one DeviceDao_Impl per database on first use, and
 * clearAllTables() empties the table.
 */
package com.lorsaria.bluetoothpair.datalayers;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;
import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class BluetoothPairDatabase_Impl extends BluetoothPairDatabase {
    private volatile DeviceDao _deviceDao;

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // setTransactionSuccessful is reached only if the DELETE succeeds; otherwise
            // endTransaction rolls back and the rows remain.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `BluetoothDevicesModel`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint sits in finally so it runs even if the delete throws; VACUUM is
            // skipped while an enclosing transaction is still open because SQLite refuses VACUUM
            // inside a transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views, so BluetoothDevicesModel is the
        // only table whose changes the tracker reports to observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "BluetoothDevicesModel");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 1 is the schema version; the first hash string after the delegate matches the identity
        // hash that createAllTables writes into room_master_table, and RoomOpenHelper checks the
        // stored value against it on open.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only deviceName and deviceAddress may be NULL; every other column, including the
                // is-prefixed ones, is a NOT NULL INTEGER, and pairId is assigned by
                // AUTOINCREMENT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BluetoothDevicesModel` (`pairId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `deviceName` TEXT, `deviceAddress` TEXT, `type` INTEGER NOT NULL, `isPaired` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `deviceTime` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isPairingProcessRunning` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79b0dbe634ae63f71e8f1d6bba8e5512')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Callbacks are told of the destructive migration only after the table is dropped.
                _db.execSQL("DROP TABLE IF EXISTS `BluetoothDevicesModel`");
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BluetoothPairDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BluetoothPairDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set before the callbacks run, so a
                // callback's onOpen can already work through this database.
                BluetoothPairDatabase_Impl.this.mDatabase = _db;
                BluetoothPairDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BluetoothPairDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before any migration runs.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives name, type affinity, notNull and primary-key position (1 for
                // pairId, 0 for the rest); the expected table has no foreign keys or indices. Any
                // difference from what TableInfo.read finds, such as an extra column or changed
                // nullability, yields a failed result carrying both descriptions.
                HashMap hashMap = new HashMap(11);
                hashMap.put("pairId", new androidx.room.util.TableInfo.Column("pairId", "INTEGER", true, 1, null, 1));
                hashMap.put("widgetId", new androidx.room.util.TableInfo.Column("widgetId", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceName", new androidx.room.util.TableInfo.Column("deviceName", "TEXT", false, 0, null, 1));
                hashMap.put("deviceAddress", new androidx.room.util.TableInfo.Column("deviceAddress", "TEXT", false, 0, null, 1));
                hashMap.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap.put("isPaired", new androidx.room.util.TableInfo.Column("isPaired", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceType", new androidx.room.util.TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceTime", new androidx.room.util.TableInfo.Column("deviceTime", "INTEGER", true, 0, null, 1));
                hashMap.put("isSelected", new androidx.room.util.TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                hashMap.put("isPairingProcessRunning", new androidx.room.util.TableInfo.Column("isPairingProcessRunning", "INTEGER", true, 0, null, 1));
                androidx.room.util.TableInfo expected = new androidx.room.util.TableInfo("BluetoothDevicesModel", hashMap, new HashSet(0), new HashSet(0));
                androidx.room.util.TableInfo existing = androidx.room.util.TableInfo.read(_db, "BluetoothDevicesModel");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "BluetoothDevicesModel(com.lorsaria.bluetoothpair.models.BluetoothDevicesModel).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "79b0dbe634ae63f71e8f1d6bba8e5512", "f12008d199921d5894263cbd17f215be");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public DeviceDao deviceDao() {
        DeviceDao dao;
        // Double-checked locking: the volatile field lets later calls skip the lock, and the check
        // inside synchronized stops two threads from each creating a DAO.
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
    public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> map) {
        // No automatic migrations are declared for this database.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Tells Room which type converters DeviceDao_Impl needs, so it can check that they were
        // supplied to the builder.
        hashMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
