/*
 * Stores and reads location-report rows in the SQLite `track` table through Room. Each public
 * method checks first that it is not running inside a suspending transaction. Writes then run
 * inside their own transaction, which is committed only when the statement completes. Reads bind
 * their arguments into a pooled query, walk the cursor, and rebuild each `Track`, including its
 * nested order, location and sensor groups, from flattened columns. Every connection, prepared
 * statement and cursor comes from the one `RoomDatabase` passed to the constructor.
 */
package com.didi.sdk.business.location_report.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `TrackDao` with hand-written binding and cursor mapping instead of reflection, so
 * column order and names here must match the `track` table schema exactly.
 */
public final class TrackDaoImpl implements TrackDao {
  /**
   * Database shared by every statement and query below; it also owns the transaction that each
   * write opens and closes.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert helper whose `bind` fills the 19 placeholders of its query for one `Track` at
   * a time.
   */
  private final EntityInsertionAdapter<Track> __insertionAdapterOfTrack;

  /**
   * Cached delete statement that `deleteById` borrows with `acquire` and must hand back with
   * `release`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement holders; Room compiles the SQL of each one on first use.
   */
  public TrackDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        // A null id is written as SQL NULL rather than 0, because `bindLong` needs a primitive
        // value.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.phone == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.phone);
        }
        final byte[] _tmp;
        // The codec turns the extra-point object into bytes; a null result from it becomes a NULL
        // blob in the next step.
        _tmp = ExtraPointCodec.toBytes(value.extraPoint);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
        final Track.OrderInfo _tmpOrderInfo = value.orderInfo;
        // Embedded groups are flattened: when the nested object is null, all of its columns are
        // bound NULL. The read side relies on this and returns null for a group only when every
        // one of its columns is NULL.
        if (_tmpOrderInfo != null) {
          stmt.bindLong(4, _tmpOrderInfo.flagCarpool);
          stmt.bindLong(5, _tmpOrderInfo.orderStatus);
          if (_tmpOrderInfo.trackId == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpOrderInfo.trackId);
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
        final Track.LocationSnapshot _tmpLocation = value.location;
        if (_tmpLocation != null) {
          stmt.bindDouble(7, _tmpLocation.latitude);
          stmt.bindDouble(8, _tmpLocation.longitude);
          stmt.bindLong(9, _tmpLocation.timestamp);
          stmt.bindDouble(10, _tmpLocation.accuracy);
          stmt.bindDouble(11, _tmpLocation.speed);
          stmt.bindDouble(12, _tmpLocation.direction);
          if (_tmpLocation.provider == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpLocation.provider);
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        final Track.SensorData _tmpSensor = value.sensor;
        if (_tmpSensor != null) {
          stmt.bindDouble(14, _tmpSensor.orientationPitch);
          stmt.bindDouble(15, _tmpSensor.accelerometerY);
          stmt.bindDouble(16, _tmpSensor.accelerometerX);
          stmt.bindDouble(17, _tmpSensor.accelerometerZ);
          stmt.bindDouble(18, _tmpSensor.orientationRoll);
          stmt.bindDouble(19, _tmpSensor.orientationYaw);
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }

      @Override
      public String createQuery() {
        // Placeholder positions follow this column list, so any column added or reordered here
        // must be matched in `bind` above. OR ABORT makes a constraint conflict throw instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `track` (`id`,`phone`,`map_extra_point_data`,`flag_carpool`,`order_status`,`track_id`,`lat`,`lng`,`timestamp`,`accuracy`,`speed`,`direction`,`provider`,`accelerometer_x`,`accelerometer_y`,`accelerometer_z`,`orientation_pitch`,`orientation_yaw`,`orientation_roll`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by range rather than by equality. With ids 1 to 5 stored, binding 3 removes ids
        // 1, 2 and 3.
        final String _query = "DELETE  FROM track WHERE id <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM track";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final List<Track> list) {
    // Room's guard against blocking calls made while a suspending transaction is active on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row ids in list order. If any row throws, the transaction is never marked
      // successful, so `endTransaction` rolls back rows already inserted from the same list.
      long[] _result = __insertionAdapterOfTrack.insertAndReturnIdsArray(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Track t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The return value is the row id SQLite assigned to the inserted row.
      long _result = __insertionAdapterOfTrack.insertAndReturnId(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row whose id is less than or equal to the given one.
  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the finally block must release it, or later callers
    // cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which can be 0 when no id is at or below the argument.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is not reused while this delete
      // is still pending.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, run and release pattern as `deleteById`, with no arguments to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were removed in total; an empty table gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Track> findTracks(final String phone, final long limit) {
    final String _sql = "SELECT * FROM track  WHERE phone == ? LIMIT ?";
    // Takes a pooled query object sized for two arguments; `release` in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null phone is bound as NULL, and `phone == NULL` is never true in SQL, so the result is
    // then an empty list.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    _argIndex = 2;
    // SQLite returns no rows when LIMIT is 0 and treats a negative LIMIT as having no upper bound.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Reads run without their own transaction and cannot be cancelled, because no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. A missing column throws here instead
      // of returning partly filled rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfExtraPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "map_extra_point_data");
      final int _cursorIndexOfFlagCarpool = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_carpool");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "order_status");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfOrientationPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "accelerometer_x");
      final int _cursorIndexOfAccelerometerY = CursorUtil.getColumnIndexOrThrow(_cursor, "accelerometer_y");
      final int _cursorIndexOfAccelerometerX = CursorUtil.getColumnIndexOrThrow(_cursor, "accelerometer_z");
      final int _cursorIndexOfAccelerometerZ = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation_pitch");
      final int _cursorIndexOfOrientationRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation_yaw");
      final int _cursorIndexOfOrientationYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation_roll");
      // The capacity comes from the cursor's row count, which is never more than `limit` when
      // `limit` is not negative.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        final Track.OrderInfo _tmpOrderInfo;
        // The order group is built when at least one of its three columns is set. With only
        // `track_id` stored, the result has `flagCarpool` and `orderStatus` of 0, because `getInt`
        // reads NULL as 0.
        if (!(_cursor.isNull(_cursorIndexOfFlagCarpool) && _cursor.isNull(_cursorIndexOfOrderStatus) && _cursor.isNull(_cursorIndexOfTrackId))) {
          final int _tmpFlagCarpool;
          _tmpFlagCarpool = _cursor.getInt(_cursorIndexOfFlagCarpool);
          final int _tmpOrderStatus;
          _tmpOrderStatus = _cursor.getInt(_cursorIndexOfOrderStatus);
          final String _tmpTrackId;
          _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
          // The constructor takes order status, track id and carpool flag in that order, which
          // differs from the column order above.
          _tmpOrderInfo = new Track.OrderInfo(_tmpOrderStatus,_tmpTrackId,_tmpFlagCarpool);
        }  else  {
          _tmpOrderInfo = null;
        }
        final Track.LocationSnapshot _tmpLocation;
        // Same rule for location: one non-NULL column among the seven is enough to create the
        // snapshot, and NULL numeric columns read as 0.
        if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfAccuracy) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfProvider))) {
          _tmpLocation = new Track.LocationSnapshot();
          _tmpLocation.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _tmpLocation.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpLocation.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          _tmpLocation.accuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
          _tmpLocation.speed = _cursor.getDouble(_cursorIndexOfSpeed);
          _tmpLocation.direction = _cursor.getDouble(_cursorIndexOfDirection);
          _tmpLocation.provider = _cursor.getString(_cursorIndexOfProvider);
        }  else  {
          _tmpLocation = null;
        }
        final Track.SensorData _tmpSensor;
        // Sensor values are read as floats; the group is null only when all six columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfOrientationPitch) && _cursor.isNull(_cursorIndexOfAccelerometerY) && _cursor.isNull(_cursorIndexOfAccelerometerX) && _cursor.isNull(_cursorIndexOfAccelerometerZ) && _cursor.isNull(_cursorIndexOfOrientationRoll) && _cursor.isNull(_cursorIndexOfOrientationYaw))) {
          _tmpSensor = new Track.SensorData();
          _tmpSensor.orientationPitch = _cursor.getFloat(_cursorIndexOfOrientationPitch);
          _tmpSensor.accelerometerY = _cursor.getFloat(_cursorIndexOfAccelerometerY);
          _tmpSensor.accelerometerX = _cursor.getFloat(_cursorIndexOfAccelerometerX);
          _tmpSensor.accelerometerZ = _cursor.getFloat(_cursorIndexOfAccelerometerZ);
          _tmpSensor.orientationRoll = _cursor.getFloat(_cursorIndexOfOrientationRoll);
          _tmpSensor.orientationYaw = _cursor.getFloat(_cursorIndexOfOrientationYaw);
        }  else  {
          _tmpSensor = null;
        }
        _item = new Track();
        // The id is checked for NULL explicitly, because `getLong` would turn NULL into 0 and hide
        // a missing id.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        // `getBlob` returns null for a NULL column, and that value is passed to the codec
        // unchanged.
        _item.extraPoint = ExtraPointCodec.fromBytes(_cursor.getBlob(_cursorIndexOfExtraPoint));
        _item.orderInfo = _tmpOrderInfo;
        _item.location = _tmpLocation;
        _item.sensor = _tmpSensor;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Track findByTrackId(final String phone) {
    // With no ORDER BY, SQLite does not specify which row is returned when several rows share the
    // same phone.
    final String _sql = "SELECT * FROM track  WHERE phone == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phone binds NULL, which never matches, so the method then returns null.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfExtraPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "map_extra_point_data");
      final int _cursorIndexOfFlagCarpool = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_carpool");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "order_status");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfOrientationPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "accelerometer_x");
      final int _cursorIndexOfAccelerometerY = CursorUtil.getColumnIndexOrThrow(_cursor, "accelerometer_y");
      final int _cursorIndexOfAccelerometerX = CursorUtil.getColumnIndexOrThrow(_cursor, "accelerometer_z");
      final int _cursorIndexOfAccelerometerZ = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation_pitch");
      final int _cursorIndexOfOrientationRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation_yaw");
      final int _cursorIndexOfOrientationYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation_roll");
      final Track _result;
      // An empty result skips all mapping and gives null, so callers must handle a missing row.
      if(_cursor.moveToFirst()) {
        final Track.OrderInfo _tmpOrderInfo;
        // Rebuilds the nested groups with the same any-column-set rule as `findTracks`, so both
        // methods return identical objects for the same row.
        if (!(_cursor.isNull(_cursorIndexOfFlagCarpool) && _cursor.isNull(_cursorIndexOfOrderStatus) && _cursor.isNull(_cursorIndexOfTrackId))) {
          final int _tmpFlagCarpool;
          _tmpFlagCarpool = _cursor.getInt(_cursorIndexOfFlagCarpool);
          final int _tmpOrderStatus;
          _tmpOrderStatus = _cursor.getInt(_cursorIndexOfOrderStatus);
          final String _tmpTrackId;
          _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
          _tmpOrderInfo = new Track.OrderInfo(_tmpOrderStatus,_tmpTrackId,_tmpFlagCarpool);
        }  else  {
          _tmpOrderInfo = null;
        }
        final Track.LocationSnapshot _tmpLocation;
        if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfAccuracy) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfProvider))) {
          _tmpLocation = new Track.LocationSnapshot();
          _tmpLocation.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _tmpLocation.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpLocation.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          _tmpLocation.accuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
          _tmpLocation.speed = _cursor.getDouble(_cursorIndexOfSpeed);
          _tmpLocation.direction = _cursor.getDouble(_cursorIndexOfDirection);
          _tmpLocation.provider = _cursor.getString(_cursorIndexOfProvider);
        }  else  {
          _tmpLocation = null;
        }
        final Track.SensorData _tmpSensor;
        if (!(_cursor.isNull(_cursorIndexOfOrientationPitch) && _cursor.isNull(_cursorIndexOfAccelerometerY) && _cursor.isNull(_cursorIndexOfAccelerometerX) && _cursor.isNull(_cursorIndexOfAccelerometerZ) && _cursor.isNull(_cursorIndexOfOrientationRoll) && _cursor.isNull(_cursorIndexOfOrientationYaw))) {
          _tmpSensor = new Track.SensorData();
          _tmpSensor.orientationPitch = _cursor.getFloat(_cursorIndexOfOrientationPitch);
          _tmpSensor.accelerometerY = _cursor.getFloat(_cursorIndexOfAccelerometerY);
          _tmpSensor.accelerometerX = _cursor.getFloat(_cursorIndexOfAccelerometerX);
          _tmpSensor.accelerometerZ = _cursor.getFloat(_cursorIndexOfAccelerometerZ);
          _tmpSensor.orientationRoll = _cursor.getFloat(_cursorIndexOfOrientationRoll);
          _tmpSensor.orientationYaw = _cursor.getFloat(_cursorIndexOfOrientationYaw);
        }  else  {
          _tmpSensor = null;
        }
        _result = new Track();
        // A NULL id stays null instead of being read as 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.phone = _cursor.getString(_cursorIndexOfPhone);
        // The blob is decoded the same way as in `findTracks`; a NULL column passes null to the
        // codec.
        _result.extraPoint = ExtraPointCodec.fromBytes(_cursor.getBlob(_cursorIndexOfExtraPoint));
        _result.orderInfo = _tmpOrderInfo;
        _result.location = _tmpLocation;
        _result.sensor = _tmpSensor;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is always closed and the query object returned to its pool, whether or not a
      // row was found.
      _cursor.close();
      _statement.release();
    }
  }
}
