/*
 * Implements DeviceDao on a Room database over the BluetoothDevicesModel table. The constructor
 * prepares one insert adapter, one update adapter and one delete adapter, plus two reusable delete
 * statements keyed by widgetId and deviceAddress; the insert and update adapters bind all eleven
 * columns, and the delete adapter binds only pairId. Every write method checks that no suspending
 * transaction is in progress, then runs its statement inside a begin, mark-successful, end
 * transaction. The four query methods bind their argument, if they have one, and copy each cursor
 * row into a new BluetoothDeviceItem through the same column mapping. Each query method then
 * closes its cursor and releases its pooled query in a finally block.
 */
package com.lorsaria.bluetoothpair.datalayers.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.BluetoothDeviceItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // Database that every adapter and shared statement below is bound to; all transactions and
  // queries in this class go through it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement used by insert().
  private final EntityInsertionAdapter<BluetoothDeviceItem> __insertionAdapterOfBluetoothDevicesModel;

  // Deletes one row matched by the item's pairId alone; every other field of the item is ignored
  // when matching.
  private final EntityDeletionOrUpdateAdapter<BluetoothDeviceItem> __deletionAdapterOfBluetoothDevicesModel;

  // Rewrites all eleven columns of the row whose pairId equals the item's pairId.
  private final EntityDeletionOrUpdateAdapter<BluetoothDeviceItem> __updateAdapterOfBluetoothDevicesModel;

  // Reusable compiled statement shared across calls; it has to be acquired before binding and
  // released after use, as deleteWidgetId does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetId;

  // Shared statement for deleteDeviceAddress, following the same acquire and release rule as the
  // widgetId statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceAddress;

  // Wires each adapter and shared statement to the given database so the DAO methods below can
  // reuse them instead of building SQL per call.
  public DeviceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBluetoothDevicesModel = new EntityInsertionAdapter<BluetoothDeviceItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound pairId of 0 into NULL, so an item whose pairId is still 0 is
        // written with NULL in that column rather than 0. OR ABORT makes a constraint violation
        // throw and undo this statement's changes.
        return "INSERT OR ABORT INTO `BluetoothDevicesModel` (`pairId`,`widgetId`,`id`,`deviceName`,`deviceAddress`,`type`,`isPaired`,`deviceType`,`deviceTime`,`isSelected`,`isPairingProcessRunning`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BluetoothDeviceItem value) {
        stmt.bindLong(1, value.pairId);
        stmt.bindLong(2, value.getWidgetId());
        stmt.bindLong(3, value.id);
        // A null name or address goes through bindNull, so the column stores SQL NULL.
        if (value.getDeviceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceName());
        }
        if (value.getDeviceAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceAddress());
        }
        stmt.bindLong(6, value.getType());
        final int _tmp;
        // Booleans are stored as integers, with true written as 1 and false as 0; the read side
        // treats any nonzero value as true.
        _tmp = value.isPaired() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getDeviceType());
        // deviceTime is bound as a long and read back with getLong, so it keeps its full 64-bit
        // range, unlike the int columns.
        stmt.bindLong(9, value.getDeviceTime());
        stmt.bindLong(10, value.getIsSelected());
        final int _tmp_1;
        _tmp_1 = value.isPairingProcessRunning() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.__deletionAdapterOfBluetoothDevicesModel = new EntityDeletionOrUpdateAdapter<BluetoothDeviceItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BluetoothDevicesModel` WHERE `pairId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BluetoothDeviceItem value) {
        stmt.bindLong(1, value.pairId);
      }
    };
    this.__updateAdapterOfBluetoothDevicesModel = new EntityDeletionOrUpdateAdapter<BluetoothDeviceItem>(__db) {
      @Override
      public String createQuery() {
        // pairId appears both in SET at position 1 and in WHERE at position 12, and both are bound
        // from the same item. The key is therefore rewritten with its own value, and this
        // statement cannot move a row to another pairId.
        return "UPDATE OR ABORT `BluetoothDevicesModel` SET `pairId` = ?,`widgetId` = ?,`id` = ?,`deviceName` = ?,`deviceAddress` = ?,`type` = ?,`isPaired` = ?,`deviceType` = ?,`deviceTime` = ?,`isSelected` = ?,`isPairingProcessRunning` = ? WHERE `pairId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BluetoothDeviceItem value) {
        stmt.bindLong(1, value.pairId);
        stmt.bindLong(2, value.getWidgetId());
        stmt.bindLong(3, value.id);
        if (value.getDeviceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceName());
        }
        if (value.getDeviceAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceAddress());
        }
        stmt.bindLong(6, value.getType());
        final int _tmp;
        _tmp = value.isPaired() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getDeviceType());
        stmt.bindLong(9, value.getDeviceTime());
        stmt.bindLong(10, value.getIsSelected());
        final int _tmp_1;
        _tmp_1 = value.isPairingProcessRunning() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // Position 12 fills the WHERE clause from the same pairId as position 1.
        stmt.bindLong(12, value.pairId);
      }
    };
    this.__preparedStmtOfDeleteWidgetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row carrying the given widgetId, whether that is several rows or none.
        final String _query = "Delete from BluetoothDevicesModel WHERE widgetId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeviceAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given address, not just the first match.
        final String _query = "Delete from BluetoothDevicesModel WHERE deviceAddress =?";
        return _query;
      }
    };
  }

  // All mapped fields are ints, longs, booleans or strings handled inline, so no type converters
  // are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final BluetoothDeviceItem bluetoothDevicesModel) {
    // Refuses the call when a suspending transaction is in progress, before any transaction is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBluetoothDevicesModel.handle(bluetoothDevicesModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDeviceAddress(final String deviceAddress) {
    __db.assertNotSuspendingTransaction();
    // The shared statement taken here must go back through release in the finally block, even when
    // execution throws, so that later calls can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceAddress.acquire();
    int _argIndex = 1;
    if (deviceAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceAddress);
    }
    // Binding happens before the transaction starts; only the execution and commit are inside it.
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by this call is discarded, so callers cannot tell
      // whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned only once the transaction
      // is closed.
      __preparedStmtOfDeleteDeviceAddress.release(_stmt);
    }
  }

  @Override
  public void deleteWidgetId(final int widgetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWidgetId.release(_stmt);
    }
  }

  @Override
  public List<BluetoothDeviceItem> getAll() {
    final String _sql = "SELECT * FROM  BluetoothDevicesModel";
    // The query object is drawn from a pool with zero bind arguments and is returned by release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop. A missing column throws here,
      // before any row is read, rather than leaving fields misaligned.
      final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
      // Pre-sizing the list with getCount makes its capacity match the number of rows.
      final List<BluetoothDeviceItem> _result = new ArrayList<BluetoothDeviceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BluetoothDeviceItem _item;
        _item = new BluetoothDeviceItem();
        _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpDeviceName;
        // The null check keeps a SQL NULL name as Java null instead of passing it to getString.
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        _item.setDeviceAddress(_tmpDeviceAddress);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpIsPaired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
        // Any nonzero value reads as true; for example, a stored 2 becomes true and a stored 0
        // becomes false.
        _tmpIsPaired = _tmp != 0;
        _item.setPaired(_tmpIsPaired);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final long _tmpDeviceTime;
        _tmpDeviceTime = _cursor.getLong(_cursorIndexOfDeviceTime);
        _item.setDeviceTime(_tmpDeviceTime);
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.setIsSelected(_tmpIsSelected);
        final boolean _tmpIsPairingProcessRunning;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
        _tmpIsPairingProcessRunning = _tmp_1 != 0;
        _item.setPairingProcessRunning(_tmpIsPairingProcessRunning);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released whether the loop finishes or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BluetoothDeviceItem> getData(final int isSelected) {
    final String _sql = "Select * from BluetoothDevicesModel WHERE isSelected =?";
    // The pooled query is sized for one bind argument, which is filled at position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isSelected);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
      // An empty match yields an empty list, never null.
      final List<BluetoothDeviceItem> _result = new ArrayList<BluetoothDeviceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BluetoothDeviceItem _item;
        _item = new BluetoothDeviceItem();
        _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        _item.setDeviceAddress(_tmpDeviceAddress);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpIsPaired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
        // Same nonzero-is-true rule as getAll, so the two methods agree on how a flag is read.
        _tmpIsPaired = _tmp != 0;
        _item.setPaired(_tmpIsPaired);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final long _tmpDeviceTime;
        _tmpDeviceTime = _cursor.getLong(_cursorIndexOfDeviceTime);
        _item.setDeviceTime(_tmpDeviceTime);
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.setIsSelected(_tmpIsSelected);
        final boolean _tmpIsPairingProcessRunning;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
        _tmpIsPairingProcessRunning = _tmp_1 != 0;
        _item.setPairingProcessRunning(_tmpIsPairingProcessRunning);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to the pool so later calls can reuse it; skipping this
      // would leave it out of the pool.
      _statement.release();
    }
  }

  @Override
  public List<BluetoothDeviceItem> getDataFromDeviceId(final String deviceAddress) {
    final String _sql = "Select * from BluetoothDevicesModel WHERE deviceAddress =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceAddress);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction; a write from another thread can land between calls
    // to this and other methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
      // Several rows may share one address, so every one of them is collected rather than only the
      // first.
      final List<BluetoothDeviceItem> _result = new ArrayList<BluetoothDeviceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BluetoothDeviceItem _item;
        _item = new BluetoothDeviceItem();
        _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        _item.setDeviceAddress(_tmpDeviceAddress);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpIsPaired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp != 0;
        _item.setPaired(_tmpIsPaired);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final long _tmpDeviceTime;
        _tmpDeviceTime = _cursor.getLong(_cursorIndexOfDeviceTime);
        // deviceTime is set from the long read above, with no narrowing to int.
        _item.setDeviceTime(_tmpDeviceTime);
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.setIsSelected(_tmpIsSelected);
        final boolean _tmpIsPairingProcessRunning;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
        _tmpIsPairingProcessRunning = _tmp_1 != 0;
        _item.setPairingProcessRunning(_tmpIsPairingProcessRunning);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BluetoothDeviceItem> getDataFromWidgetId(final int widgetId) {
    final String _sql = "Select * from BluetoothDevicesModel WHERE widgetId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // widgetId is bound as a long at position 1, matching the int column comparison in the WHERE
    // clause.
    _statement.bindLong(_argIndex, widgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
      // Uses the same cursor-to-item mapping as the other three queries, so a new column has to be
      // added to all four.
      final List<BluetoothDeviceItem> _result = new ArrayList<BluetoothDeviceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BluetoothDeviceItem _item;
        _item = new BluetoothDeviceItem();
        _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        _item.setDeviceAddress(_tmpDeviceAddress);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpIsPaired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp != 0;
        _item.setPaired(_tmpIsPaired);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final long _tmpDeviceTime;
        _tmpDeviceTime = _cursor.getLong(_cursorIndexOfDeviceTime);
        _item.setDeviceTime(_tmpDeviceTime);
        final int _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.setIsSelected(_tmpIsSelected);
        final boolean _tmpIsPairingProcessRunning;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
        _tmpIsPairingProcessRunning = _tmp_1 != 0;
        _item.setPairingProcessRunning(_tmpIsPairingProcessRunning);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor is closed, on every exit path.
      _statement.release();
    }
  }

  @Override
  public void insert(final BluetoothDeviceItem bluetoothDevicesModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBluetoothDevicesModel.insert(bluetoothDevicesModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BluetoothDeviceItem bluetoothDevicesModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBluetoothDevicesModel.handle(bluetoothDevicesModel);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in the finally block commits only when setTransactionSuccessful was
      // reached; otherwise the update is undone.
      __db.endTransaction();
    }
  }
}
