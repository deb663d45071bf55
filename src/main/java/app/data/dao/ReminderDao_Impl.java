/*
 * Maps Reminder objects to rows of the reminder table and back, using the Room persistence library
 * over SQLite. The constructor builds three statement adapters once, holding the insert, delete
 * and update SQL; each copies a Reminder's fields into numbered placeholders, and the write
 * methods run them inside a database transaction that commits only when the adapter call returns
 * without throwing. Each read method binds its arguments into a pooled query and returns an RxJava
 * Flowable. That Flowable's callable re-runs the same query whenever Room reports a change to the
 * reminder table, turning each cursor row into a new Reminder with its nested GeoLocation and
 * Trigger rebuilt from flattened columns. Dates, URIs, the recurring value and the trigger type
 * pass through static TypeConverters methods in both directions, so writes and reads must use
 * matching conversions for a field to round-trip.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.reminder.data.TypeConverters;

import io.reactivex.Flowable;

import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.Trigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ReminderDao against the RoomDatabase given to the constructor. The adapters are
 * reused for every write, and every query maps the same 23 columns, so adding or renaming a column
 * means changing the insert SQL, the update SQL, both bind methods and the column lookups in every
 * read method together.
 */
public final class ReminderDao_Impl implements ReminderDao {
  /**
   * The database every statement and query runs against; its transaction calls frame each write,
   * and its change tracking drives the re-emission of each Flowable returned here.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert and insertAll; bind is called
   * once per entity before the statement runs.
   */
  private final EntityInsertionAdapter<Reminder> __insertionAdapterOfReminder;

  /**
   * Deletes by id only: its bind fills just the single id placeholder, so no other field of the
   * passed Reminder affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Reminder> __deletionAdapterOfReminder;

  /**
   * Rewrites every column of the row whose id matches the passed Reminder; its handle methods
   * return the number of rows changed, which is 0 when no stored row has that id.
   */
  private final EntityDeletionOrUpdateAdapter<Reminder> __updateAdapterOfReminder;

  /**
   * Runs no SQL itself; it only creates the adapters, which prepare their statements when a write
   * method first uses them.
   */
  public ReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers 1 to 23 used in bind. With OR
        // REPLACE, a Reminder that collides with a stored row on a unique or primary key replaces
        // that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `Reminder` (`id`,`title`,`note`,`contents`,`dateToRemind`,`isCancelled`,`mediaUri`,`isSilent`,`hasSound`,`hasVibrate`,`hasLed`,`recurring`,`ringtoneUri`,`ledColor`,`deviceNameWithMedia`,`deviceIdWithMedia`,`lat`,`lng`,`locationDisplayName`,`geoDateToRemind`,`triggerType`,`triggerId`,`triggerDateToRemind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // Reference fields go through an explicit null check because Android's bindString rejects
        // null; a null id therefore binds SQL NULL instead of throwing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Title, note and contents follow the same null-to-NULL rule, so an empty string is stored
        // as an empty string and stays distinct from null when read back.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getNote() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNote());
        }
        if (value.getContents() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContents());
        }
        final Long _tmp;
        // Dates are stored as the Long the converter returns; when it returns null the column
        // becomes NULL, and the read paths hand that NULL back to timestampToDate as a null Long.
        _tmp = TypeConverters.dateToTimestamp(value.getDateToRemind());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final int _tmp_1;
        // Booleans are stored as 1 for true and 0 for false; the readers treat any nonzero integer
        // as true, so a flag written here always reads back unchanged.
        _tmp_1 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final String _tmp_2;
        // The media URI is kept in the converter's string form, and the readers rebuild it with
        // stringToUri, so those two converters must agree for the value to round-trip.
        _tmp_2 = TypeConverters.uriToString(value.getMediaUri());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isSilent() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isHasSound() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isHasVibrate() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isHasLed() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        // The recurring value is bound without a null branch, as a number, so reminderTypeToInt
        // must produce a value for whatever it receives here; the time-based queries compare this
        // stored number with 0.
        stmt.bindLong(12, TypeConverters.reminderTypeToInt(value.getRecurring()));
        final String _tmp_7;
        _tmp_7 = TypeConverters.uriToString(value.getRingtoneUri());
        if (_tmp_7 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_7);
        }
        // The LED colour int is widened to a long for binding and read back with getInt, so any
        // int value, including a negative one, returns unchanged.
        stmt.bindLong(14, value.getLedColor());
        if (value.getDeviceNameWithMedia() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeviceNameWithMedia());
        }
        if (value.getDeviceIdWithMedia() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeviceIdWithMedia());
        }
        // GeoLocation is flattened into columns 17 to 20; it is read once into a local so that the
        // null check and the four getters see the same object.
        final GeoLocation _tmpGeoLocation = value.getGeoLocation();
        if (_tmpGeoLocation != null) {
          // Latitude and longitude are bound as numbers whenever a GeoLocation exists, so a stored
          // location never has all four columns NULL and is read back as a non-null GeoLocation.
          stmt.bindDouble(17, _tmpGeoLocation.getLat());
          stmt.bindDouble(18, _tmpGeoLocation.getLng());
          if (_tmpGeoLocation.getLocationDisplayName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpGeoLocation.getLocationDisplayName());
          }
          final Long _tmp_8;
          _tmp_8 = TypeConverters.dateToTimestamp(_tmpGeoLocation.getDateToRemind());
          if (_tmp_8 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmp_8);
          }
        } else {
          // Without a GeoLocation all four location columns are NULL; the readers take that
          // all-NULL state as the cue to leave the reminder's GeoLocation null, and the location
          // and time queries test only locationDisplayName for NULL.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // Trigger fills columns 21 to 23; the stored type string is what getRemindersByTriggerType
        // and getRemindersByTrigger compare their argument against.
        final Trigger _tmpTrigger = value.getTrigger();
        if (_tmpTrigger != null) {
          final String _tmp_9;
          _tmp_9 = TypeConverters.triggerTypeToString(_tmpTrigger.getTriggerType());
          // Unlike the coordinates, every trigger column can be NULL even when a Trigger exists. A
          // Trigger whose converted type, id and date are all null is stored as three NULLs and
          // reads back as a null Trigger.
          if (_tmp_9 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_9);
          }
          if (_tmpTrigger.getTriggerId() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpTrigger.getTriggerId());
          }
          final Long _tmp_10;
          _tmp_10 = TypeConverters.dateToTimestamp(_tmpTrigger.getDateToRemind());
          if (_tmp_10 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmp_10);
          }
        } else {
          // A missing Trigger leaves all three columns NULL, which keeps the row out of both
          // trigger queries because triggerType = ? never matches NULL.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
      }
    };
    this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means a Reminder whose id is null deletes nothing, since id = NULL
        // is never true in SQL.
        return "DELETE FROM `Reminder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception. That
        // exception leaves the update methods before setTransactionSuccessful, so their
        // transaction rolls back; placeholder 24 is the key in the WHERE clause.
        return "UPDATE OR ABORT `Reminder` SET `id` = ?,`title` = ?,`note` = ?,`contents` = ?,`dateToRemind` = ?,`isCancelled` = ?,`mediaUri` = ?,`isSilent` = ?,`hasSound` = ?,`hasVibrate` = ?,`hasLed` = ?,`recurring` = ?,`ringtoneUri` = ?,`ledColor` = ?,`deviceNameWithMedia` = ?,`deviceIdWithMedia` = ?,`lat` = ?,`lng` = ?,`locationDisplayName` = ?,`geoDateToRemind` = ?,`triggerType` = ?,`triggerId` = ?,`triggerDateToRemind` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // Placeholders 1 to 23 are filled exactly as in the insert adapter, so a change to either
        // bind method must be mirrored in the other to keep the columns aligned.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getNote() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNote());
        }
        if (value.getContents() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContents());
        }
        final Long _tmp;
        _tmp = TypeConverters.dateToTimestamp(value.getDateToRemind());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final String _tmp_2;
        _tmp_2 = TypeConverters.uriToString(value.getMediaUri());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isSilent() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isHasSound() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isHasVibrate() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isHasLed() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        stmt.bindLong(12, TypeConverters.reminderTypeToInt(value.getRecurring()));
        final String _tmp_7;
        _tmp_7 = TypeConverters.uriToString(value.getRingtoneUri());
        if (_tmp_7 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_7);
        }
        stmt.bindLong(14, value.getLedColor());
        if (value.getDeviceNameWithMedia() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeviceNameWithMedia());
        }
        if (value.getDeviceIdWithMedia() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeviceIdWithMedia());
        }
        // Updating a Reminder whose GeoLocation was set to null clears all four location columns,
        // which removes the row from getLocationReminders.
        final GeoLocation _tmpGeoLocation = value.getGeoLocation();
        if (_tmpGeoLocation != null) {
          stmt.bindDouble(17, _tmpGeoLocation.getLat());
          stmt.bindDouble(18, _tmpGeoLocation.getLng());
          if (_tmpGeoLocation.getLocationDisplayName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpGeoLocation.getLocationDisplayName());
          }
          final Long _tmp_8;
          _tmp_8 = TypeConverters.dateToTimestamp(_tmpGeoLocation.getDateToRemind());
          if (_tmp_8 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmp_8);
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // Likewise, a null Trigger clears the three trigger columns, so an update can detach a
        // reminder from both trigger queries.
        final Trigger _tmpTrigger = value.getTrigger();
        if (_tmpTrigger != null) {
          final String _tmp_9;
          _tmp_9 = TypeConverters.triggerTypeToString(_tmpTrigger.getTriggerType());
          if (_tmp_9 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_9);
          }
          if (_tmpTrigger.getTriggerId() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpTrigger.getTriggerId());
          }
          final Long _tmp_10;
          _tmp_10 = TypeConverters.dateToTimestamp(_tmpTrigger.getDateToRemind());
          if (_tmp_10 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmp_10);
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // WHERE clause key
        if (value.getId() == null) {
          // Placeholder 24 takes the same id as placeholder 1, so the row is found and rewritten
          // with its key unchanged; a Reminder with id "a" binds "a" at both positions, while a
          // null id matches no row and the update returns 0.
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list because every conversion here calls static TypeConverters methods, so no
   * converter instance has to be supplied to the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int update(final Reminder reminder) {
    // Room check that throws when this blocking method runs inside a suspending transaction; it
    // has to come before beginTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfReminder.handle(reminder);
      // Success is marked only after handle returns, so an exception from the statement skips this
      // line and endTransaction in the finally block rolls the change back.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Runs on both paths, committing when success was marked and rolling back otherwise; every
      // beginTransaction needs this matching end.
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Reminder>> getRemindersByTriggerType(final String triggerType) {
    // The argument is compared with the string triggerTypeToString stored, so callers must pass
    // that same form; a null argument binds NULL and matches no row.
    final String _sql = "SELECT * FROM reminder WHERE isCancelled = 0 AND triggerType = ?";
    // The pooled statement is sized for one argument. It is kept for the life of the Flowable
    // because call re-runs it on every change, and it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (triggerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerType);
    }
    // false tells RxRoom not to wrap each run in a transaction. The table array names the only
    // table whose changes re-run the callable, and the lower-case name matches the Reminder table
    // because SQLite table names are case-insensitive.
    return RxRoom.createFlowable(__db, false, new String[]{"reminder"}, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() {
        // Runs the bound query each time the Flowable re-evaluates; false skips copying the cursor
        // into memory, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so the column order of SELECT * does not matter, but a
          // missing column throws IllegalArgumentException and fails the Flowable.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final int _cursorIndexOfDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "dateToRemind");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfHasSound = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSound");
          final int _cursorIndexOfHasVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVibrate");
          final int _cursorIndexOfHasLed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLed");
          final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ledColor");
          final int _cursorIndexOfDeviceNameWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceNameWithMedia");
          final int _cursorIndexOfDeviceIdWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdWithMedia");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocationDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDisplayName");
          final int _cursorIndexOfGeoDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "geoDateToRemind");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
          final int _cursorIndexOfTriggerDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDateToRemind");
          // The list is sized from the row count; a query with no matching rows still yields an
          // empty list, and that list is emitted.
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoLocation _tmpGeoLocation;
            // A GeoLocation is built unless all four location columns are NULL. One non-null
            // column is enough: a name with NULL coordinates gives a GeoLocation whose lat and lng
            // are 0.0, because getDouble returns 0.0 for NULL.
            if (! (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLocationDisplayName) && _cursor.isNull(_cursorIndexOfGeoDateToRemind))) {
              _tmpGeoLocation = new GeoLocation();
              _tmpGeoLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpGeoLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
              if (_cursor.isNull(_cursorIndexOfLocationDisplayName)) {
                _tmpGeoLocation.setLocationDisplayName(null);
              } else {
                _tmpGeoLocation.setLocationDisplayName(_cursor.getString(_cursorIndexOfLocationDisplayName));
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfGeoDateToRemind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfGeoDateToRemind);
              }
              // The location date goes through the same converter as the main date and receives
              // null when its column is NULL.
              _tmpGeoLocation.setDateToRemind(TypeConverters.timestampToDate(_tmp));
            }  else  {
              _tmpGeoLocation = null;
            }
            final Trigger _tmpTrigger;
            // Trigger follows the same rule: any one of its three columns being non-null creates a
            // Trigger, and each NULL column is then set to null on its own.
            if (! (_cursor.isNull(_cursorIndexOfTriggerType) && _cursor.isNull(_cursorIndexOfTriggerId) && _cursor.isNull(_cursorIndexOfTriggerDateToRemind))) {
              _tmpTrigger = new Trigger();
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
              }
              // A NULL type column reaches stringToTriggerType as null, so that converter decides
              // what type a Trigger holding only an id or a date gets.
              _tmpTrigger.setTriggerType(TypeConverters.stringToTriggerType(_tmp_2));
              if (_cursor.isNull(_cursorIndexOfTriggerId)) {
                _tmpTrigger.setTriggerId(null);
              } else {
                _tmpTrigger.setTriggerId(_cursor.getString(_cursorIndexOfTriggerId));
              }
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTriggerDateToRemind)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTriggerDateToRemind);
              }
              _tmpTrigger.setDateToRemind(TypeConverters.timestampToDate(_tmp_3));
            }  else  {
              _tmpTrigger = null;
            }
            final Reminder _item;
            // Each row gets a new Reminder, so an emitted list shares no objects with earlier
            // emissions of the same Flowable.
            _item = new Reminder();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.setNote(null);
            } else {
              _item.setNote(_cursor.getString(_cursorIndexOfNote));
            }
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _item.setContents(null);
            } else {
              _item.setContents(_cursor.getString(_cursorIndexOfContents));
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDateToRemind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDateToRemind);
            }
            _item.setDateToRemind(TypeConverters.timestampToDate(_tmp_4));
            final boolean _tmpIsCancelled;
            final int _tmp_5;
            // getInt returns 0 for a NULL column, so a NULL cancelled flag reads as false; any
            // nonzero value reads as true.
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_5 != 0;
            _item.setCancelled(_tmpIsCancelled);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMediaUri)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMediaUri);
            }
            _item.setMediaUri(TypeConverters.stringToUri(_tmp_6));
            final boolean _tmpIsSilent;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_7 != 0;
            _item.setSilent(_tmpIsSilent);
            final boolean _tmpHasSound;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasSound);
            _tmpHasSound = _tmp_8 != 0;
            _item.setHasSound(_tmpHasSound);
            final boolean _tmpHasVibrate;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasVibrate);
            _tmpHasVibrate = _tmp_9 != 0;
            _item.setHasVibrate(_tmpHasVibrate);
            final boolean _tmpHasLed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasLed);
            _tmpHasLed = _tmp_10 != 0;
            _item.setHasLed(_tmpHasLed);
            final int _tmp_11;
            // recurring is read without a NULL check, so a NULL column reaches intToReminderType
            // as 0.
            _tmp_11 = _cursor.getInt(_cursorIndexOfRecurring);
            _item.setRecurring(TypeConverters.intToReminderType(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            _item.setRingtoneUri(TypeConverters.stringToUri(_tmp_12));
            // A NULL colour column likewise reads as 0, because getInt returns 0 for NULL.
            _item.setLedColor(_cursor.getInt(_cursorIndexOfLedColor));
            if (_cursor.isNull(_cursorIndexOfDeviceNameWithMedia)) {
              _item.setDeviceNameWithMedia(null);
            } else {
              _item.setDeviceNameWithMedia(_cursor.getString(_cursorIndexOfDeviceNameWithMedia));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceIdWithMedia)) {
              _item.setDeviceIdWithMedia(null);
            } else {
              _item.setDeviceIdWithMedia(_cursor.getString(_cursorIndexOfDeviceIdWithMedia));
            }
            // The nested objects built at the top of the loop are attached last; either may be
            // null, as decided by the all-NULL checks.
            _item.setGeoLocation(_tmpGeoLocation);
            _item.setTrigger(_tmpTrigger);
            _result.add(_item);
          }
          // Handed to RxRoom, which emits it to subscribers; the finally block closes the cursor
          // whether mapping succeeds or throws.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement to Room only when the callable is garbage collected, since
        // every re-run of call needs the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Reminder>> getRemindersFromTime(final long time) {
    // The OR branches let location, trigger and recurring reminders through whatever their date;
    // only rows with none of the three are cut by the date test, and for those a NULL dateToRemind
    // fails the comparison and excludes the row.
    final String _sql = "SELECT * FROM reminder WHERE isCancelled = 0 AND (locationDisplayName IS NOT NULL OR triggerType IS NOT NULL OR recurring > 0 OR dateToRemind >= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // time is compared with the Long that dateToTimestamp stored, so it must be in the same unit.
    // It stays bound for the life of the returned Flowable, so later emissions reflect table
    // changes rather than the passing of time; a new cut-off needs a new call.
    _statement.bindLong(_argIndex, time);
    return RxRoom.createFlowable(__db, false, new String[]{"reminder"}, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These are the same 23 lookups as in every read method; a column added to the table
          // needs a lookup and a setter in each of them.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final int _cursorIndexOfDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "dateToRemind");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfHasSound = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSound");
          final int _cursorIndexOfHasVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVibrate");
          final int _cursorIndexOfHasLed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLed");
          final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ledColor");
          final int _cursorIndexOfDeviceNameWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceNameWithMedia");
          final int _cursorIndexOfDeviceIdWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdWithMedia");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocationDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDisplayName");
          final int _cursorIndexOfGeoDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "geoDateToRemind");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
          final int _cursorIndexOfTriggerDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDateToRemind");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoLocation _tmpGeoLocation;
            // Rows admitted through locationDisplayName IS NOT NULL always fail the all-NULL test,
            // so they always get a GeoLocation with its name set.
            if (! (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLocationDisplayName) && _cursor.isNull(_cursorIndexOfGeoDateToRemind))) {
              _tmpGeoLocation = new GeoLocation();
              _tmpGeoLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpGeoLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
              if (_cursor.isNull(_cursorIndexOfLocationDisplayName)) {
                _tmpGeoLocation.setLocationDisplayName(null);
              } else {
                _tmpGeoLocation.setLocationDisplayName(_cursor.getString(_cursorIndexOfLocationDisplayName));
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfGeoDateToRemind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfGeoDateToRemind);
              }
              _tmpGeoLocation.setDateToRemind(TypeConverters.timestampToDate(_tmp));
            }  else  {
              _tmpGeoLocation = null;
            }
            final Trigger _tmpTrigger;
            // Rows admitted through triggerType IS NOT NULL likewise always produce a non-null
            // Trigger.
            if (! (_cursor.isNull(_cursorIndexOfTriggerType) && _cursor.isNull(_cursorIndexOfTriggerId) && _cursor.isNull(_cursorIndexOfTriggerDateToRemind))) {
              _tmpTrigger = new Trigger();
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
              }
              _tmpTrigger.setTriggerType(TypeConverters.stringToTriggerType(_tmp_2));
              if (_cursor.isNull(_cursorIndexOfTriggerId)) {
                _tmpTrigger.setTriggerId(null);
              } else {
                _tmpTrigger.setTriggerId(_cursor.getString(_cursorIndexOfTriggerId));
              }
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTriggerDateToRemind)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTriggerDateToRemind);
              }
              _tmpTrigger.setDateToRemind(TypeConverters.timestampToDate(_tmp_3));
            }  else  {
              _tmpTrigger = null;
            }
            final Reminder _item;
            _item = new Reminder();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.setNote(null);
            } else {
              _item.setNote(_cursor.getString(_cursorIndexOfNote));
            }
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _item.setContents(null);
            } else {
              _item.setContents(_cursor.getString(_cursorIndexOfContents));
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDateToRemind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDateToRemind);
            }
            _item.setDateToRemind(TypeConverters.timestampToDate(_tmp_4));
            final boolean _tmpIsCancelled;
            final int _tmp_5;
            // Every row here was selected with isCancelled = 0, so this flag reads as false for
            // all of them.
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_5 != 0;
            _item.setCancelled(_tmpIsCancelled);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMediaUri)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMediaUri);
            }
            _item.setMediaUri(TypeConverters.stringToUri(_tmp_6));
            final boolean _tmpIsSilent;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_7 != 0;
            _item.setSilent(_tmpIsSilent);
            final boolean _tmpHasSound;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasSound);
            _tmpHasSound = _tmp_8 != 0;
            _item.setHasSound(_tmpHasSound);
            final boolean _tmpHasVibrate;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasVibrate);
            _tmpHasVibrate = _tmp_9 != 0;
            _item.setHasVibrate(_tmpHasVibrate);
            final boolean _tmpHasLed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasLed);
            _tmpHasLed = _tmp_10 != 0;
            _item.setHasLed(_tmpHasLed);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfRecurring);
            // A stored value above 0 in this column is what lets a row past the date test in this
            // query, whatever its date.
            _item.setRecurring(TypeConverters.intToReminderType(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            _item.setRingtoneUri(TypeConverters.stringToUri(_tmp_12));
            _item.setLedColor(_cursor.getInt(_cursorIndexOfLedColor));
            if (_cursor.isNull(_cursorIndexOfDeviceNameWithMedia)) {
              _item.setDeviceNameWithMedia(null);
            } else {
              _item.setDeviceNameWithMedia(_cursor.getString(_cursorIndexOfDeviceNameWithMedia));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceIdWithMedia)) {
              _item.setDeviceIdWithMedia(null);
            } else {
              _item.setDeviceIdWithMedia(_cursor.getString(_cursorIndexOfDeviceIdWithMedia));
            }
            _item.setGeoLocation(_tmpGeoLocation);
            _item.setTrigger(_tmpTrigger);
            _result.add(_item);
          }
          // The list holds the rows in the order SQLite returned them, since the query has no
          // ORDER BY.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released as in the other queries; until then, the statement keeps the time bound when
        // this method was called.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Reminder>> getRemindersUntilTime(final long time) {
    // isCancelled = 1 stands alone, so a cancelled reminder is returned whatever its date,
    // location or trigger. A non-cancelled row without location or trigger matches neither query
    // when recurring is at most 0 and its date is NULL, or when recurring is below 0 and its date
    // is before time.
    final String _sql = "SELECT * FROM reminder WHERE isCancelled = 1 OR (locationDisplayName IS NULL AND triggerType IS NULL AND recurring == 0 AND dateToRemind < ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getRemindersFromTime, this cut-off is fixed for the life of the Flowable, so a
    // reminder crossing it changes lists only after some write to the table or a new call.
    _statement.bindLong(_argIndex, time);
    return RxRoom.createFlowable(__db, false, new String[]{"reminder"}, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final int _cursorIndexOfDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "dateToRemind");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfHasSound = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSound");
          final int _cursorIndexOfHasVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVibrate");
          final int _cursorIndexOfHasLed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLed");
          final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ledColor");
          final int _cursorIndexOfDeviceNameWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceNameWithMedia");
          final int _cursorIndexOfDeviceIdWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdWithMedia");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocationDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDisplayName");
          final int _cursorIndexOfGeoDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "geoDateToRemind");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
          final int _cursorIndexOfTriggerDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDateToRemind");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoLocation _tmpGeoLocation;
            // Cancelled rows keep whatever location and trigger columns they had, so GeoLocation
            // and Trigger can be non-null for rows picked by isCancelled = 1.
            if (! (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLocationDisplayName) && _cursor.isNull(_cursorIndexOfGeoDateToRemind))) {
              _tmpGeoLocation = new GeoLocation();
              _tmpGeoLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpGeoLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
              if (_cursor.isNull(_cursorIndexOfLocationDisplayName)) {
                _tmpGeoLocation.setLocationDisplayName(null);
              } else {
                _tmpGeoLocation.setLocationDisplayName(_cursor.getString(_cursorIndexOfLocationDisplayName));
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfGeoDateToRemind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfGeoDateToRemind);
              }
              _tmpGeoLocation.setDateToRemind(TypeConverters.timestampToDate(_tmp));
            }  else  {
              _tmpGeoLocation = null;
            }
            final Trigger _tmpTrigger;
            if (! (_cursor.isNull(_cursorIndexOfTriggerType) && _cursor.isNull(_cursorIndexOfTriggerId) && _cursor.isNull(_cursorIndexOfTriggerDateToRemind))) {
              _tmpTrigger = new Trigger();
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
              }
              _tmpTrigger.setTriggerType(TypeConverters.stringToTriggerType(_tmp_2));
              if (_cursor.isNull(_cursorIndexOfTriggerId)) {
                _tmpTrigger.setTriggerId(null);
              } else {
                _tmpTrigger.setTriggerId(_cursor.getString(_cursorIndexOfTriggerId));
              }
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTriggerDateToRemind)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTriggerDateToRemind);
              }
              _tmpTrigger.setDateToRemind(TypeConverters.timestampToDate(_tmp_3));
            }  else  {
              _tmpTrigger = null;
            }
            final Reminder _item;
            _item = new Reminder();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.setNote(null);
            } else {
              _item.setNote(_cursor.getString(_cursorIndexOfNote));
            }
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _item.setContents(null);
            } else {
              _item.setContents(_cursor.getString(_cursorIndexOfContents));
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDateToRemind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDateToRemind);
            }
            _item.setDateToRemind(TypeConverters.timestampToDate(_tmp_4));
            final boolean _tmpIsCancelled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_5 != 0;
            // The flag can be either value here: true for rows picked by isCancelled = 1, false
            // for rows picked by the second branch when they hold the 0 this class writes.
            _item.setCancelled(_tmpIsCancelled);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMediaUri)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMediaUri);
            }
            _item.setMediaUri(TypeConverters.stringToUri(_tmp_6));
            final boolean _tmpIsSilent;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_7 != 0;
            _item.setSilent(_tmpIsSilent);
            final boolean _tmpHasSound;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasSound);
            _tmpHasSound = _tmp_8 != 0;
            _item.setHasSound(_tmpHasSound);
            final boolean _tmpHasVibrate;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasVibrate);
            _tmpHasVibrate = _tmp_9 != 0;
            _item.setHasVibrate(_tmpHasVibrate);
            final boolean _tmpHasLed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasLed);
            _tmpHasLed = _tmp_10 != 0;
            _item.setHasLed(_tmpHasLed);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfRecurring);
            // Rows from the second branch had recurring equal to 0 in the table, so
            // intToReminderType receives 0 for them.
            _item.setRecurring(TypeConverters.intToReminderType(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            _item.setRingtoneUri(TypeConverters.stringToUri(_tmp_12));
            _item.setLedColor(_cursor.getInt(_cursorIndexOfLedColor));
            if (_cursor.isNull(_cursorIndexOfDeviceNameWithMedia)) {
              _item.setDeviceNameWithMedia(null);
            } else {
              _item.setDeviceNameWithMedia(_cursor.getString(_cursorIndexOfDeviceNameWithMedia));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceIdWithMedia)) {
              _item.setDeviceIdWithMedia(null);
            } else {
              _item.setDeviceIdWithMedia(_cursor.getString(_cursorIndexOfDeviceIdWithMedia));
            }
            _item.setGeoLocation(_tmpGeoLocation);
            _item.setTrigger(_tmpTrigger);
            _result.add(_item);
          }
          // Cancelled and expired rows arrive mixed in one list; callers tell them apart through
          // the cancelled flag set above.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as the other queries; the statement still carries the time bound
        // at call time.
        _statement.release();
      }
    });
  }

  @Override
  public int updateAll(final List<Reminder> reminders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple rebinds and runs the shared update statement once per element and adds up
      // the changed-row counts; for three reminders, one of which has no stored row, the result is
      // 2.
      _total += __updateAdapterOfReminder.handleMultiple(reminders);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<Reminder> getReminderById(final String id) {
    // LIMIT 1 caps the cursor at one row; a null id binds NULL, and because id = NULL is never
    // true, no row comes back.
    final String _sql = "SELECT * FROM reminder where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"reminder"}, new Callable<Reminder>() {
      @Override
      public Reminder call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final int _cursorIndexOfDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "dateToRemind");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfHasSound = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSound");
          final int _cursorIndexOfHasVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVibrate");
          final int _cursorIndexOfHasLed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLed");
          final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ledColor");
          final int _cursorIndexOfDeviceNameWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceNameWithMedia");
          final int _cursorIndexOfDeviceIdWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdWithMedia");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocationDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDisplayName");
          final int _cursorIndexOfGeoDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "geoDateToRemind");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
          final int _cursorIndexOfTriggerDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDateToRemind");
          final Reminder _result;
          // moveToFirst is false for an empty cursor, which leads to the null result further down.
          if(_cursor.moveToFirst()) {
            final GeoLocation _tmpGeoLocation;
            // The embedded-object rules match the list queries: all-NULL columns give null, and
            // anything else gives a new instance.
            if (! (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLocationDisplayName) && _cursor.isNull(_cursorIndexOfGeoDateToRemind))) {
              _tmpGeoLocation = new GeoLocation();
              _tmpGeoLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpGeoLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
              if (_cursor.isNull(_cursorIndexOfLocationDisplayName)) {
                _tmpGeoLocation.setLocationDisplayName(null);
              } else {
                _tmpGeoLocation.setLocationDisplayName(_cursor.getString(_cursorIndexOfLocationDisplayName));
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfGeoDateToRemind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfGeoDateToRemind);
              }
              _tmpGeoLocation.setDateToRemind(TypeConverters.timestampToDate(_tmp));
            }  else  {
              _tmpGeoLocation = null;
            }
            final Trigger _tmpTrigger;
            if (! (_cursor.isNull(_cursorIndexOfTriggerType) && _cursor.isNull(_cursorIndexOfTriggerId) && _cursor.isNull(_cursorIndexOfTriggerDateToRemind))) {
              _tmpTrigger = new Trigger();
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
              }
              _tmpTrigger.setTriggerType(TypeConverters.stringToTriggerType(_tmp_2));
              if (_cursor.isNull(_cursorIndexOfTriggerId)) {
                _tmpTrigger.setTriggerId(null);
              } else {
                _tmpTrigger.setTriggerId(_cursor.getString(_cursorIndexOfTriggerId));
              }
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTriggerDateToRemind)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTriggerDateToRemind);
              }
              _tmpTrigger.setDateToRemind(TypeConverters.timestampToDate(_tmp_3));
            }  else  {
              _tmpTrigger = null;
            }
            // Built only when a row exists, and filled field by field exactly like the list items.
            _result = new Reminder();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _result.setTitle(null);
            } else {
              _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _result.setNote(null);
            } else {
              _result.setNote(_cursor.getString(_cursorIndexOfNote));
            }
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _result.setContents(null);
            } else {
              _result.setContents(_cursor.getString(_cursorIndexOfContents));
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDateToRemind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDateToRemind);
            }
            _result.setDateToRemind(TypeConverters.timestampToDate(_tmp_4));
            final boolean _tmpIsCancelled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_5 != 0;
            _result.setCancelled(_tmpIsCancelled);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMediaUri)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMediaUri);
            }
            _result.setMediaUri(TypeConverters.stringToUri(_tmp_6));
            final boolean _tmpIsSilent;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_7 != 0;
            _result.setSilent(_tmpIsSilent);
            final boolean _tmpHasSound;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasSound);
            _tmpHasSound = _tmp_8 != 0;
            _result.setHasSound(_tmpHasSound);
            final boolean _tmpHasVibrate;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasVibrate);
            _tmpHasVibrate = _tmp_9 != 0;
            _result.setHasVibrate(_tmpHasVibrate);
            final boolean _tmpHasLed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasLed);
            _tmpHasLed = _tmp_10 != 0;
            _result.setHasLed(_tmpHasLed);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfRecurring);
            _result.setRecurring(TypeConverters.intToReminderType(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            _result.setRingtoneUri(TypeConverters.stringToUri(_tmp_12));
            _result.setLedColor(_cursor.getInt(_cursorIndexOfLedColor));
            if (_cursor.isNull(_cursorIndexOfDeviceNameWithMedia)) {
              _result.setDeviceNameWithMedia(null);
            } else {
              _result.setDeviceNameWithMedia(_cursor.getString(_cursorIndexOfDeviceNameWithMedia));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceIdWithMedia)) {
              _result.setDeviceIdWithMedia(null);
            } else {
              _result.setDeviceIdWithMedia(_cursor.getString(_cursorIndexOfDeviceIdWithMedia));
            }
            _result.setGeoLocation(_tmpGeoLocation);
            _result.setTrigger(_tmpTrigger);
          } else {
            // Null signals that no row matched; RxRoom skips null results, so the Flowable emits
            // nothing for a missing id instead of a null item, and a later insert of that id
            // produces the first emission.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Keeps the id-bound statement until the callable is collected, so every refresh looks up
        // the same id.
        _statement.release();
      }
    });
  }

  @Override
  public long insert(final Reminder reminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity and executes the insert once, returning the statement's
      // row id result.
      long _result = __insertionAdapterOfReminder.insertAndReturnId(reminder);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Reminder>> getRemindersByTrigger(final String triggerType,
      final String triggerId) {
    // Both conditions use =, so a null for either argument binds NULL and the list comes back
    // empty.
    final String _sql = "SELECT * FROM reminder WHERE isCancelled = 0 AND triggerType = ? AND triggerId = ?";
    // Sized for two arguments; placeholders are numbered from 1 in the order they appear in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (triggerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerType);
    }
    // Index 2 is the triggerId placeholder; swapping the two binds would compare the id against
    // the triggerType column.
    _argIndex = 2;
    if (triggerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"reminder"}, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final int _cursorIndexOfDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "dateToRemind");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfHasSound = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSound");
          final int _cursorIndexOfHasVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVibrate");
          final int _cursorIndexOfHasLed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLed");
          final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ledColor");
          final int _cursorIndexOfDeviceNameWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceNameWithMedia");
          final int _cursorIndexOfDeviceIdWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdWithMedia");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocationDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDisplayName");
          final int _cursorIndexOfGeoDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "geoDateToRemind");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
          final int _cursorIndexOfTriggerDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDateToRemind");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoLocation _tmpGeoLocation;
            if (! (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLocationDisplayName) && _cursor.isNull(_cursorIndexOfGeoDateToRemind))) {
              _tmpGeoLocation = new GeoLocation();
              _tmpGeoLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpGeoLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
              if (_cursor.isNull(_cursorIndexOfLocationDisplayName)) {
                _tmpGeoLocation.setLocationDisplayName(null);
              } else {
                _tmpGeoLocation.setLocationDisplayName(_cursor.getString(_cursorIndexOfLocationDisplayName));
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfGeoDateToRemind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfGeoDateToRemind);
              }
              _tmpGeoLocation.setDateToRemind(TypeConverters.timestampToDate(_tmp));
            }  else  {
              _tmpGeoLocation = null;
            }
            final Trigger _tmpTrigger;
            // Every row here has non-NULL triggerType and triggerId, so this test always passes
            // and the Trigger is never null in these results.
            if (! (_cursor.isNull(_cursorIndexOfTriggerType) && _cursor.isNull(_cursorIndexOfTriggerId) && _cursor.isNull(_cursorIndexOfTriggerDateToRemind))) {
              _tmpTrigger = new Trigger();
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
              }
              _tmpTrigger.setTriggerType(TypeConverters.stringToTriggerType(_tmp_2));
              if (_cursor.isNull(_cursorIndexOfTriggerId)) {
                _tmpTrigger.setTriggerId(null);
              } else {
                _tmpTrigger.setTriggerId(_cursor.getString(_cursorIndexOfTriggerId));
              }
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTriggerDateToRemind)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTriggerDateToRemind);
              }
              _tmpTrigger.setDateToRemind(TypeConverters.timestampToDate(_tmp_3));
            }  else  {
              _tmpTrigger = null;
            }
            final Reminder _item;
            _item = new Reminder();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.setNote(null);
            } else {
              _item.setNote(_cursor.getString(_cursorIndexOfNote));
            }
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _item.setContents(null);
            } else {
              _item.setContents(_cursor.getString(_cursorIndexOfContents));
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDateToRemind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDateToRemind);
            }
            _item.setDateToRemind(TypeConverters.timestampToDate(_tmp_4));
            final boolean _tmpIsCancelled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_5 != 0;
            // The query requires isCancelled = 0, so every reminder here reads as not cancelled.
            _item.setCancelled(_tmpIsCancelled);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMediaUri)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMediaUri);
            }
            _item.setMediaUri(TypeConverters.stringToUri(_tmp_6));
            final boolean _tmpIsSilent;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_7 != 0;
            _item.setSilent(_tmpIsSilent);
            final boolean _tmpHasSound;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasSound);
            _tmpHasSound = _tmp_8 != 0;
            _item.setHasSound(_tmpHasSound);
            final boolean _tmpHasVibrate;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasVibrate);
            _tmpHasVibrate = _tmp_9 != 0;
            _item.setHasVibrate(_tmpHasVibrate);
            final boolean _tmpHasLed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasLed);
            _tmpHasLed = _tmp_10 != 0;
            _item.setHasLed(_tmpHasLed);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfRecurring);
            _item.setRecurring(TypeConverters.intToReminderType(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            _item.setRingtoneUri(TypeConverters.stringToUri(_tmp_12));
            _item.setLedColor(_cursor.getInt(_cursorIndexOfLedColor));
            if (_cursor.isNull(_cursorIndexOfDeviceNameWithMedia)) {
              _item.setDeviceNameWithMedia(null);
            } else {
              _item.setDeviceNameWithMedia(_cursor.getString(_cursorIndexOfDeviceNameWithMedia));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceIdWithMedia)) {
              _item.setDeviceIdWithMedia(null);
            } else {
              _item.setDeviceIdWithMedia(_cursor.getString(_cursorIndexOfDeviceIdWithMedia));
            }
            _item.setGeoLocation(_tmpGeoLocation);
            // The rebuilt Trigger carries the same type and id that were passed in, converted back
            // through stringToTriggerType.
            _item.setTrigger(_tmpTrigger);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Holds both bound arguments until collection, so refreshes keep filtering on the original
        // pair.
        _statement.release();
      }
    });
  }

  @Override
  public int deleteAll(final List<Reminder> reminders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The shared delete statement runs once per element: for a list holding two reminders with
      // the same id, the first delete removes the row and the second finds nothing, so the result
      // is 1.
      _total += __deletionAdapterOfReminder.handleMultiple(reminders);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Reminder reminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Only the id of the passed object is read, so a stale copy with outdated fields still
      // deletes the current row.
      _total += __deletionAdapterOfReminder.handle(reminder);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Reminder>> getAllReminders() {
    final String _sql = "SELECT * FROM reminder";
    // Acquired with 0 arguments because the SQL has no placeholder; nothing is bound before the
    // Flowable is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"reminder"}, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final int _cursorIndexOfDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "dateToRemind");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfHasSound = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSound");
          final int _cursorIndexOfHasVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVibrate");
          final int _cursorIndexOfHasLed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLed");
          final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ledColor");
          final int _cursorIndexOfDeviceNameWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceNameWithMedia");
          final int _cursorIndexOfDeviceIdWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdWithMedia");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocationDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDisplayName");
          final int _cursorIndexOfGeoDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "geoDateToRemind");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
          final int _cursorIndexOfTriggerDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDateToRemind");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoLocation _tmpGeoLocation;
            // With no filter, rows with and without a location pass through here, so GeoLocation
            // may be null on some items and not on others.
            if (! (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLocationDisplayName) && _cursor.isNull(_cursorIndexOfGeoDateToRemind))) {
              _tmpGeoLocation = new GeoLocation();
              _tmpGeoLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpGeoLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
              if (_cursor.isNull(_cursorIndexOfLocationDisplayName)) {
                _tmpGeoLocation.setLocationDisplayName(null);
              } else {
                _tmpGeoLocation.setLocationDisplayName(_cursor.getString(_cursorIndexOfLocationDisplayName));
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfGeoDateToRemind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfGeoDateToRemind);
              }
              _tmpGeoLocation.setDateToRemind(TypeConverters.timestampToDate(_tmp));
            }  else  {
              _tmpGeoLocation = null;
            }
            final Trigger _tmpTrigger;
            if (! (_cursor.isNull(_cursorIndexOfTriggerType) && _cursor.isNull(_cursorIndexOfTriggerId) && _cursor.isNull(_cursorIndexOfTriggerDateToRemind))) {
              _tmpTrigger = new Trigger();
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
              }
              _tmpTrigger.setTriggerType(TypeConverters.stringToTriggerType(_tmp_2));
              if (_cursor.isNull(_cursorIndexOfTriggerId)) {
                _tmpTrigger.setTriggerId(null);
              } else {
                _tmpTrigger.setTriggerId(_cursor.getString(_cursorIndexOfTriggerId));
              }
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTriggerDateToRemind)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTriggerDateToRemind);
              }
              _tmpTrigger.setDateToRemind(TypeConverters.timestampToDate(_tmp_3));
            }  else  {
              _tmpTrigger = null;
            }
            final Reminder _item;
            _item = new Reminder();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.setNote(null);
            } else {
              _item.setNote(_cursor.getString(_cursorIndexOfNote));
            }
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _item.setContents(null);
            } else {
              _item.setContents(_cursor.getString(_cursorIndexOfContents));
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDateToRemind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDateToRemind);
            }
            _item.setDateToRemind(TypeConverters.timestampToDate(_tmp_4));
            final boolean _tmpIsCancelled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_5 != 0;
            // Cancelled rows are included in this query, so both flag values appear in the list.
            _item.setCancelled(_tmpIsCancelled);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMediaUri)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMediaUri);
            }
            _item.setMediaUri(TypeConverters.stringToUri(_tmp_6));
            final boolean _tmpIsSilent;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_7 != 0;
            _item.setSilent(_tmpIsSilent);
            final boolean _tmpHasSound;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasSound);
            _tmpHasSound = _tmp_8 != 0;
            _item.setHasSound(_tmpHasSound);
            final boolean _tmpHasVibrate;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasVibrate);
            _tmpHasVibrate = _tmp_9 != 0;
            _item.setHasVibrate(_tmpHasVibrate);
            final boolean _tmpHasLed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasLed);
            _tmpHasLed = _tmp_10 != 0;
            _item.setHasLed(_tmpHasLed);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfRecurring);
            _item.setRecurring(TypeConverters.intToReminderType(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            _item.setRingtoneUri(TypeConverters.stringToUri(_tmp_12));
            _item.setLedColor(_cursor.getInt(_cursorIndexOfLedColor));
            if (_cursor.isNull(_cursorIndexOfDeviceNameWithMedia)) {
              _item.setDeviceNameWithMedia(null);
            } else {
              _item.setDeviceNameWithMedia(_cursor.getString(_cursorIndexOfDeviceNameWithMedia));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceIdWithMedia)) {
              _item.setDeviceIdWithMedia(null);
            } else {
              _item.setDeviceIdWithMedia(_cursor.getString(_cursorIndexOfDeviceIdWithMedia));
            }
            _item.setGeoLocation(_tmpGeoLocation);
            _item.setTrigger(_tmpTrigger);
            _result.add(_item);
          }
          // Re-emitted in full after each write to the table, so large tables are re-read
          // completely on every change.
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
  public long[] insertAll(final List<Reminder> reminders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The array has one slot per element, filled as each insert runs; if any insert throws, the
      // transaction rolls back and none of the list is stored.
      long[] _result = __insertionAdapterOfReminder.insertAndReturnIdsArray(reminders);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Reminder>> getLocationReminders() {
    // Only locationDisplayName is tested, so a row with coordinates but a NULL name is not
    // returned.
    final String _sql = "SELECT * FROM reminder WHERE isCancelled = 0 AND locationDisplayName IS NOT NULL";
    // No placeholders in this SQL, so the statement needs no binding before use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"reminder"}, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final int _cursorIndexOfDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "dateToRemind");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfHasSound = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSound");
          final int _cursorIndexOfHasVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVibrate");
          final int _cursorIndexOfHasLed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLed");
          final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ledColor");
          final int _cursorIndexOfDeviceNameWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceNameWithMedia");
          final int _cursorIndexOfDeviceIdWithMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdWithMedia");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocationDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDisplayName");
          final int _cursorIndexOfGeoDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "geoDateToRemind");
          final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerType");
          final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
          final int _cursorIndexOfTriggerDateToRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDateToRemind");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeoLocation _tmpGeoLocation;
            // locationDisplayName is non-NULL for every row here, so this test always passes and
            // each result carries a GeoLocation with its name set.
            if (! (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLocationDisplayName) && _cursor.isNull(_cursorIndexOfGeoDateToRemind))) {
              _tmpGeoLocation = new GeoLocation();
              _tmpGeoLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpGeoLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
              if (_cursor.isNull(_cursorIndexOfLocationDisplayName)) {
                _tmpGeoLocation.setLocationDisplayName(null);
              } else {
                _tmpGeoLocation.setLocationDisplayName(_cursor.getString(_cursorIndexOfLocationDisplayName));
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfGeoDateToRemind)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfGeoDateToRemind);
              }
              _tmpGeoLocation.setDateToRemind(TypeConverters.timestampToDate(_tmp));
            }  else  {
              _tmpGeoLocation = null;
            }
            final Trigger _tmpTrigger;
            // The trigger columns are not filtered, so a location reminder may also carry a
            // Trigger.
            if (! (_cursor.isNull(_cursorIndexOfTriggerType) && _cursor.isNull(_cursorIndexOfTriggerId) && _cursor.isNull(_cursorIndexOfTriggerDateToRemind))) {
              _tmpTrigger = new Trigger();
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTriggerType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
              }
              _tmpTrigger.setTriggerType(TypeConverters.stringToTriggerType(_tmp_2));
              if (_cursor.isNull(_cursorIndexOfTriggerId)) {
                _tmpTrigger.setTriggerId(null);
              } else {
                _tmpTrigger.setTriggerId(_cursor.getString(_cursorIndexOfTriggerId));
              }
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTriggerDateToRemind)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTriggerDateToRemind);
              }
              _tmpTrigger.setDateToRemind(TypeConverters.timestampToDate(_tmp_3));
            }  else  {
              _tmpTrigger = null;
            }
            final Reminder _item;
            _item = new Reminder();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.setNote(null);
            } else {
              _item.setNote(_cursor.getString(_cursorIndexOfNote));
            }
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _item.setContents(null);
            } else {
              _item.setContents(_cursor.getString(_cursorIndexOfContents));
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDateToRemind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDateToRemind);
            }
            _item.setDateToRemind(TypeConverters.timestampToDate(_tmp_4));
            final boolean _tmpIsCancelled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_5 != 0;
            // The query requires isCancelled = 0, so this reads false for every row returned.
            _item.setCancelled(_tmpIsCancelled);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMediaUri)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMediaUri);
            }
            _item.setMediaUri(TypeConverters.stringToUri(_tmp_6));
            final boolean _tmpIsSilent;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_7 != 0;
            _item.setSilent(_tmpIsSilent);
            final boolean _tmpHasSound;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasSound);
            _tmpHasSound = _tmp_8 != 0;
            _item.setHasSound(_tmpHasSound);
            final boolean _tmpHasVibrate;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasVibrate);
            _tmpHasVibrate = _tmp_9 != 0;
            _item.setHasVibrate(_tmpHasVibrate);
            final boolean _tmpHasLed;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasLed);
            _tmpHasLed = _tmp_10 != 0;
            _item.setHasLed(_tmpHasLed);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfRecurring);
            _item.setRecurring(TypeConverters.intToReminderType(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            _item.setRingtoneUri(TypeConverters.stringToUri(_tmp_12));
            _item.setLedColor(_cursor.getInt(_cursorIndexOfLedColor));
            if (_cursor.isNull(_cursorIndexOfDeviceNameWithMedia)) {
              _item.setDeviceNameWithMedia(null);
            } else {
              _item.setDeviceNameWithMedia(_cursor.getString(_cursorIndexOfDeviceNameWithMedia));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceIdWithMedia)) {
              _item.setDeviceIdWithMedia(null);
            } else {
              _item.setDeviceIdWithMedia(_cursor.getString(_cursorIndexOfDeviceIdWithMedia));
            }
            _item.setGeoLocation(_tmpGeoLocation);
            _item.setTrigger(_tmpTrigger);
            _result.add(_item);
          }
          // Returned list may be empty when no reminder has a location name; an empty list is
          // still emitted.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as every other query, tied to collection of this callable.
        _statement.release();
      }
    });
  }
}
