/*
 * Implements the place cache DAO on a Room database. An insertion adapter maps each
 * PlaceCacheResult field to a positional column of an INSERT OR REPLACE, and the two read methods
 * map cursor rows back to new PlaceCacheResult objects field by field. The reads return Flowables
 * built by RxRoom that re-run their query whenever Room sees the placeCacheResult table change, so
 * an insert here makes both lists re-emit. Dates cross the database boundary through
 * TypeConverters as Long values, and the favourite flag is stored as 1 or 0.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fendetix.remindee.data.models.PlaceCacheResult;
import com.fendetix.remindee.data.models.RoomLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import app.reminder.data.TypeConverters;

public final class PlaceCacheDaoImpl implements PlaceCacheDao {
  /**
   * The single database that the insertion adapter, the insert transaction and both Flowable
   * callables all use.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert call, so the SQL is prepared by the
   * adapter rather than per call.
   */
  private final EntityInsertionAdapter<PlaceCacheResult> __insertionAdapterOfPlaceCacheResult;

  public PlaceCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaceCacheResult = new EntityInsertionAdapter<PlaceCacheResult>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint replaces the existing row
        // instead of failing. The eight placeholders are filled by position in bind below, so the
        // column list and the bind indexes must change together.
        return "INSERT OR REPLACE INTO `PlaceCacheResult` (`id`,`name`,`secondary`,`lastModifiedDate`,`isFavourite`,`customDisplayName`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceCacheResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSecondary() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSecondary());
        }
        final Long _tmp;
        // If the converter returns null, lastModifiedDate is stored as NULL, and the read side
        // turns a NULL back into a null Long before converting.
        _tmp = TypeConverters.dateToTimestamp(value.getLastModifiedDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final int _tmp_1;
        // Stored as 1 or 0. The read side treats any non-zero integer as true, so a row written as
        // 1 reads back as a favourite.
        _tmp_1 = value.isFavourite() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getCustomDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCustomDisplayName());
        }
        final RoomLatLng _tmpLatLng;
        _tmpLatLng = value.getLatLng();
        // Both coordinates are bound together or both set to NULL. This matches the read side,
        // which rebuilds a RoomLatLng only when at least one of the two columns is non-null.
        if (_tmpLatLng != null) {
          stmt.bindDouble(7, _tmpLatLng.getLat());
          stmt.bindDouble(8, _tmpLatLng.getLng());
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
    // Created but not kept: neither the delete adapter nor the cleanup statement is used here
    new EntityDeletionOrUpdateAdapter<PlaceCacheResult>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlaceCacheResult` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceCacheResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM placeCacheResult"
                + " WHERE placeCacheResult.isFavourite = 0"
                + " AND id NOT IN (SELECT id from placeCacheResult ORDER BY id DESC LIMIT 5)";
        return _query;
      }
    };
  }

  /**
   * Lists type-converter classes this DAO expects to be supplied from outside; it returns an empty
   * list, and TypeConverters is called statically instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flowable<List<PlaceCacheResult>> getFavourites() {
    // Only favourite rows, newest lastModifiedDate first, with no limit, so every favourite is
    // returned.
    final String _sql = "SELECT * FROM placeCacheResult WHERE placeCacheResult.isFavourite = 1 ORDER BY lastModifiedDate DESC";
    // A pooled statement with zero arguments. It is released in the callable's finalize rather
    // than after each query, because the Flowable may run the callable again on every table
    // change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument runs the query outside a transaction. The table name array tells Room
    // which table's changes trigger a re-query.
    return RxRoom.createFlowable(__db, false, new String[]{"placeCacheResult"}, new Callable<List<PlaceCacheResult>>() {
      @Override
      public List<PlaceCacheResult> call() {
        // The finally block closes this cursor even when column lookup or mapping throws, so a
        // failed emission does not leak it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, so the mapping does not depend on the column
          // order of SELECT *. A missing column throws and fails the emission.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary");
          final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfCustomDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "customDisplayName");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          // Presized to the row count. No matching rows gives an empty list, not null.
          final List<PlaceCacheResult> _result = new ArrayList<PlaceCacheResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomLatLng _tmpLatLng;
            // A RoomLatLng is created only when at least one coordinate is non-null. When only one
            // is NULL, the object is still built and both columns are read with getDouble.
            if (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng)) {
              _tmpLatLng = null;
            } else {
              _tmpLatLng = new RoomLatLng();
              _tmpLatLng.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpLatLng.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }
            final PlaceCacheResult _item;
            _item = new PlaceCacheResult();
            final String _tmpId;
            // Each text column becomes null when it is SQL NULL and its string otherwise. The same
            // pattern is repeated for name, secondary and customDisplayName.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpSecondary;
            if (_cursor.isNull(_cursorIndexOfSecondary)) {
              _tmpSecondary = null;
            } else {
              _tmpSecondary = _cursor.getString(_cursorIndexOfSecondary);
            }
            _item.setSecondary(_tmpSecondary);
            final Long _tmpLastModifiedDate;
            if (_cursor.isNull(_cursorIndexOfLastModifiedDate)) {
              _tmpLastModifiedDate = null;
            } else {
              _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
            }
            final Date _tmpDate;
            // A NULL timestamp reaches the converter as a null Long, not as 0.
            _tmpDate = TypeConverters.timestampToDate(_tmpLastModifiedDate);
            _item.setLastModifiedDate(_tmpDate);
            final boolean _tmpFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Any non-zero integer counts as a favourite: 1 gives true and 0 gives false.
            _tmpFavourite = _tmp != 0;
            _item.setFavourite(_tmpFavourite);
            final String _tmpCustomDisplayName;
            if (_cursor.isNull(_cursorIndexOfCustomDisplayName)) {
              _tmpCustomDisplayName = null;
            } else {
              _tmpCustomDisplayName = _cursor.getString(_cursorIndexOfCustomDisplayName);
            }
            _item.setCustomDisplayName(_tmpCustomDisplayName);
            _item.setLatLng(_tmpLatLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long insert(final PlaceCacheResult placeCacheResult) {
    // Throws if the calling thread is inside a suspending Room transaction, because this insert
    // blocks.
    __db.assertNotSuspendingTransaction();
    // The insert runs on the caller's thread inside a transaction. Once the transaction ends, Room
    // can see the table change, and the Flowables from getRecent and getFavourites re-run their
    // queries.
    __db.beginTransaction();
    try {
      // The row id produced by the INSERT OR REPLACE, taken from the adapter's statement.
      final long _result = __insertionAdapterOfPlaceCacheResult.insertAndReturnId(placeCacheResult);
      // This line is reached only when insertAndReturnId returns normally. If insertAndReturnId throws, it is skipped, and the
      // finally block still calls __db.endTransaction().
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<PlaceCacheResult>> getRecent(int limit) {
    // Non-favourite rows only, newest lastModifiedDate first, capped at limit rows. For example, a
    // limit of 5 with 8 such rows returns the 5 most recently modified. SQLite treats a negative
    // LIMIT as no cap.
    final String _sql = "SELECT * FROM placeCacheResult WHERE placeCacheResult.isFavourite = 0 ORDER BY lastModifiedDate DESC LIMIT ?";
    // One argument slot, for the LIMIT placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every later re-run of this Flowable keeps the same limit.
    _statement.bindLong(_argIndex, limit);
    // Uses the same Room-backed Flowable and row mapping as getFavourites; only the SQL and the
    // bound limit differ.
    return RxRoom.createFlowable(__db, false, new String[]{"placeCacheResult"}, new Callable<List<PlaceCacheResult>>() {
      @Override
      public List<PlaceCacheResult> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary");
          final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfCustomDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "customDisplayName");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final List<PlaceCacheResult> _result = new ArrayList<PlaceCacheResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomLatLng _tmpLatLng;
            if (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng)) {
              _tmpLatLng = null;
            } else {
              _tmpLatLng = new RoomLatLng();
              _tmpLatLng.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpLatLng.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }
            final PlaceCacheResult _item;
            _item = new PlaceCacheResult();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpSecondary;
            if (_cursor.isNull(_cursorIndexOfSecondary)) {
              _tmpSecondary = null;
            } else {
              _tmpSecondary = _cursor.getString(_cursorIndexOfSecondary);
            }
            _item.setSecondary(_tmpSecondary);
            final Long _tmpLastModifiedDate;
            if (_cursor.isNull(_cursorIndexOfLastModifiedDate)) {
              _tmpLastModifiedDate = null;
            } else {
              _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
            }
            final Date _tmpDate;
            _tmpDate = TypeConverters.timestampToDate(_tmpLastModifiedDate);
            _item.setLastModifiedDate(_tmpDate);
            final boolean _tmpFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpFavourite = _tmp != 0;
            _item.setFavourite(_tmpFavourite);
            final String _tmpCustomDisplayName;
            if (_cursor.isNull(_cursorIndexOfCustomDisplayName)) {
              _tmpCustomDisplayName = null;
            } else {
              _tmpCustomDisplayName = _cursor.getString(_cursorIndexOfCustomDisplayName);
            }
            _item.setCustomDisplayName(_tmpCustomDisplayName);
            _item.setLatLng(_tmpLatLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including when mapping throws partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement, and with it the bound limit, once the callable is collected.
        _statement.release();
      }
    });
  }
}
