/*
 * Implements AppDatabase for Room over two tables, Reminder and PlaceCacheResult, and creates each
 * DAO lazily once, then shares it. createOpenHelper gives Room a delegate for schema version 6.
 * The delegate creates or drops the tables and forwards create, open and destructive-migration
 * events to registered callbacks. On open it also compares the on-disk schema column by column
 * with the expected one. The schema is described in the CREATE statements, in onValidateSchema and
 * in the invalidation tracker's table list, and these must agree.
 */
package com.fendetix.remindee.data.models.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.PlaceCacheDao;
import app.data.dao.PlaceCacheDaoImpl;
import app.data.dao.ReminderDao;
import app.data.dao.ReminderDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a DAO published by one thread is seen fully built by threads reading it outside
   * the lock.
   */
  private volatile ReminderDao _reminderDao;

  private volatile PlaceCacheDao _placeCacheDao;

  /**
   * Double-checked locking: the unlocked read is the fast path. The second null check under the
   * lock stops two racing threads from each building a DAO.
   */
  @Override
  public PlaceCacheDao getPlaceCacheDao() {
    if (_placeCacheDao != null) {
      return _placeCacheDao;
    } else {
      synchronized(this) {
        if(_placeCacheDao == null) {
          _placeCacheDao = new PlaceCacheDaoImpl(this);
        }
        return _placeCacheDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getPlaceCacheDao.
   */
  @Override
  public ReminderDao getReminderDao() {
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new ReminderDao_Impl(this);
        }
        return _reminderDao;
      }
    }
  }

  /**
   * There are no shadow tables or views, so both maps are empty. The listed names must match the
   * created tables for observers to be told of changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Reminder","PlaceCacheResult");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Room compares version 6 with the version stored in the file to decide whether a migration
    // runs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A column added here must also appear in onValidateSchema with the same type, nullability
        // and key position, or every open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Reminder` (`id` TEXT NOT NULL, `title` TEXT, `note` TEXT, `contents` TEXT, `dateToRemind` INTEGER, `isCancelled` INTEGER NOT NULL, `mediaUri` TEXT, `isSilent` INTEGER NOT NULL, `hasSound` INTEGER NOT NULL, `hasVibrate` INTEGER NOT NULL, `hasLed` INTEGER NOT NULL, `recurring` INTEGER, `ringtoneUri` TEXT, `ledColor` INTEGER NOT NULL, `deviceNameWithMedia` TEXT, `deviceIdWithMedia` TEXT, `lat` REAL, `lng` REAL, `locationDisplayName` TEXT, `geoDateToRemind` INTEGER, `triggerType` TEXT, `triggerId` TEXT, `triggerDateToRemind` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaceCacheResult` (`id` TEXT NOT NULL, `name` TEXT, `secondary` TEXT, `lastModifiedDate` INTEGER, `isFavourite` INTEGER NOT NULL, `customDisplayName` TEXT, `lat` REAL, `lng` REAL, PRIMARY KEY(`id`))");
        // The row in room_master_table holds the identity hash. It must equal the first hash given
        // to RoomOpenHelper below, or Room treats the schema as changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e10ebe6f6d62aff5cc15f33411a700d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before callbacks are told of the destructive migration; Room
        // recreates them afterwards through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `Reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaceCacheResult`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The tables already exist here from createAllTables; this step only notifies callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialized before callbacks run, so a
        // callback's onOpen can already query and observe the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, type affinity, not-null flag and primary-key position, where
        // only id has position 1. The map is sized for the 23 columns of the Reminder table.
        final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(23);
        _columnsReminder.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsReminder.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsReminder.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
        _columnsReminder.put("contents", new TableInfo.Column("contents", "TEXT", false, 0, null, 1));
        _columnsReminder.put("dateToRemind", new TableInfo.Column("dateToRemind", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("isCancelled", new TableInfo.Column("isCancelled", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("mediaUri", new TableInfo.Column("mediaUri", "TEXT", false, 0, null, 1));
        _columnsReminder.put("isSilent", new TableInfo.Column("isSilent", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("hasSound", new TableInfo.Column("hasSound", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("hasVibrate", new TableInfo.Column("hasVibrate", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("hasLed", new TableInfo.Column("hasLed", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("recurring", new TableInfo.Column("recurring", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("ringtoneUri", new TableInfo.Column("ringtoneUri", "TEXT", false, 0, null, 1));
        _columnsReminder.put("ledColor", new TableInfo.Column("ledColor", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("deviceNameWithMedia", new TableInfo.Column("deviceNameWithMedia", "TEXT", false, 0, null, 1));
        _columnsReminder.put("deviceIdWithMedia", new TableInfo.Column("deviceIdWithMedia", "TEXT", false, 0, null, 1));
        _columnsReminder.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, 1));
        _columnsReminder.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, 1));
        _columnsReminder.put("locationDisplayName", new TableInfo.Column("locationDisplayName", "TEXT", false, 0, null, 1));
        _columnsReminder.put("geoDateToRemind", new TableInfo.Column("geoDateToRemind", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("triggerType", new TableInfo.Column("triggerType", "TEXT", false, 0, null, 1));
        _columnsReminder.put("triggerId", new TableInfo.Column("triggerId", "TEXT", false, 0, null, 1));
        _columnsReminder.put("triggerDateToRemind", new TableInfo.Column("triggerDateToRemind", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminder = new TableInfo("Reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        // TableInfo.read inspects the real table. Any difference in columns, foreign keys or
        // indices returns an invalid result carrying both descriptions, and Room then refuses to
        // open the database.
        final TableInfo _existingReminder = TableInfo.read(_db, "Reminder");
        if (! _infoReminder.equals(_existingReminder)) {
          return new RoomOpenHelper.ValidationResult(false, "Reminder(com.fendetix.remindee.data.models.Reminder).\n"
                  + " Expected:\n" + _infoReminder + "\n"
                  + " Found:\n" + _existingReminder);
        }
        // The same check for the 8-column PlaceCacheResult table; it runs only if Reminder already
        // matched.
        final HashMap<String, TableInfo.Column> _columnsPlaceCacheResult = new HashMap<String, TableInfo.Column>(8);
        _columnsPlaceCacheResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPlaceCacheResult.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPlaceCacheResult.put("secondary", new TableInfo.Column("secondary", "TEXT", false, 0, null, 1));
        _columnsPlaceCacheResult.put("lastModifiedDate", new TableInfo.Column("lastModifiedDate", "INTEGER", false, 0, null, 1));
        _columnsPlaceCacheResult.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
        _columnsPlaceCacheResult.put("customDisplayName", new TableInfo.Column("customDisplayName", "TEXT", false, 0, null, 1));
        _columnsPlaceCacheResult.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, 1));
        _columnsPlaceCacheResult.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaceCacheResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaceCacheResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaceCacheResult = new TableInfo("PlaceCacheResult", _columnsPlaceCacheResult, _foreignKeysPlaceCacheResult, _indicesPlaceCacheResult);
        final TableInfo _existingPlaceCacheResult = TableInfo.read(_db, "PlaceCacheResult");
        if (! _infoPlaceCacheResult.equals(_existingPlaceCacheResult)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaceCacheResult(com.fendetix.remindee.data.models.PlaceCacheResult).\n"
                  + " Expected:\n" + _infoPlaceCacheResult + "\n"
                  + " Found:\n" + _existingPlaceCacheResult);
        }
        // Both tables matched, so the database may be used.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e10ebe6f6d62aff5cc15f33411a700d3", "60aaabec6dd3eab82b252301da8f9e7f");
    // The name and the helper factory come from Room's configuration; a null name there gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties both tables in one transaction (abstract in RoomDatabase).
   */
  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless Room was configured to allow them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either throws, setTransactionSuccessful is skipped
      // and endTransaction in finally rolls back, so neither table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Reminder`");
      _db.execSQL("DELETE FROM `PlaceCacheResult`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, per DAO, the type-converter classes it needs; Room checks these against the
    // converters supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ReminderDao.class, ReminderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaceCacheDao.class, PlaceCacheDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
