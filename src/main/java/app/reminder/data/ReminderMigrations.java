/*
 * Room schema migrations for the reminder database, one per version step from 1→2 through 5→6.
 * Each step rebuilds the reminder table in the same order: rename it aside, create the new layout
 * under the original name, copy rows across with INSERT … SELECT, then drop the renamed copy. Room
 * picks and chains these by their start and end versions, so a version 2 database runs
 * MIGRATION_2_3 and then each later step in turn. New columns not named in a copy start as NULL,
 * or as the literal written in the SELECT.
 */
package app.reminder.data;

import java.util.UUID;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema migrations between versions of the reminder database.
 */
public class ReminderMigrations {
    /**
     * Replaces the integer reminderId key with a text id column and adds the LED, location and
     * ringtone columns.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // Generated once per migration run and appended to every row's id, so ids stay
            // distinct only through the old integer prefix: reminderId 7 becomes the string "7"
            // followed by this UUID.
            final String newId = UUID.randomUUID().toString();
            // Renaming first keeps the old rows readable by the copy step after the new table
            // takes the reminder name.
            database.execSQL(
                "ALTER TABLE reminder RENAME TO reminder_old");

            // This layout has to match what Room expects for version 2, or Room's schema check
            // after the migration fails.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS reminder (id TEXT NOT NULL, title TEXT, note TEXT, contents TEXT, dateToRemind INTEGER, isCancelled INTEGER NOT NULL, mediaUri TEXT, isSilent INTEGER NOT NULL, hasSound INTEGER NOT NULL, hasVibrate INTEGER NOT NULL, hasLed INTEGER NOT NULL, lat REAL, lng REAL, locationDisplayName TEXT, ringtoneUri TEXT, ledColor INTEGER NOT NULL,  PRIMARY KEY(id))");

            // ledColor is NOT NULL with no default, so it is filled with the literal 0; lat, lng,
            // locationDisplayName and ringtoneUri are not listed and start as NULL.
            database.execSQL(
                "INSERT INTO reminder (id, title, note, contents, dateToRemind, isCancelled, mediaUri, isSilent, hasSound, hasVibrate, hasLed, ledColor) SELECT CAST(reminderId AS VARCHAR(10)) || '" + newId + "', title, note, contents, dateToRemind, isCancelled, mediaUri, isSilent, hasSound, hasVibrate, hasLed, 0 FROM reminder_old");

            // Dropped last, after the copy has already read every old row.
            database.execSQL(
                "DROP TABLE reminder_old");
        }
    };

    /**
     * Adds the nullable geoDateToRemind column; existing rows get NULL for it and all other
     * columns are copied by name.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL(
                "ALTER TABLE reminder RENAME TO reminder_old");

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS reminder (id TEXT NOT NULL, title TEXT, note TEXT, contents TEXT, dateToRemind INTEGER, isCancelled INTEGER NOT NULL, mediaUri TEXT, isSilent INTEGER NOT NULL, hasSound INTEGER NOT NULL, hasVibrate INTEGER NOT NULL, hasLed INTEGER NOT NULL, lat REAL, lng REAL, locationDisplayName TEXT, geoDateToRemind INTEGER, ringtoneUri TEXT, ledColor INTEGER NOT NULL,  PRIMARY KEY(id))");

            database.execSQL(
                "INSERT INTO reminder (id, title, note, contents, dateToRemind, isCancelled, mediaUri, isSilent, hasSound, hasVibrate, hasLed, ledColor, lat, lng, locationDisplayName, ringtoneUri) SELECT id, title, note, contents, dateToRemind, isCancelled, mediaUri, isSilent, hasSound, hasVibrate, hasLed, ledColor, lat, lng, locationDisplayName, ringtoneUri FROM reminder_old");

            database.execSQL(
                "DROP TABLE reminder_old");
        }
    };

    /**
     * Adds recurring, set to 0 for every existing row, and creates the placeCacheResult table with
     * no rows.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL(
                "ALTER TABLE reminder RENAME TO reminder_old");

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS reminder (id TEXT NOT NULL, title TEXT, note TEXT, contents TEXT, dateToRemind INTEGER, isCancelled INTEGER NOT NULL, mediaUri TEXT, recurring INTEGER, isSilent INTEGER NOT NULL, hasSound INTEGER NOT NULL, hasVibrate INTEGER NOT NULL, hasLed INTEGER NOT NULL, lat REAL, lng REAL, locationDisplayName TEXT, geoDateToRemind INTEGER, ringtoneUri TEXT, ledColor INTEGER NOT NULL,  PRIMARY KEY(id))");

            database.execSQL(
                "INSERT INTO reminder (id, title, note, contents, dateToRemind, isCancelled, mediaUri, recurring, isSilent, hasSound, hasVibrate, hasLed, ledColor, lat, lng, locationDisplayName, geoDateToRemind, ringtoneUri, ledColor) SELECT id, title, note, contents, dateToRemind, isCancelled, mediaUri, 0, isSilent, hasSound, hasVibrate, hasLed, ledColor, lat, lng, locationDisplayName, geoDateToRemind, ringtoneUri, ledColor FROM reminder_old");

            database.execSQL(
                "DROP TABLE reminder_old");

            // IF NOT EXISTS leaves a placeCacheResult table that is already there untouched.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS placeCacheResult (id TEXT NOT NULL, name TEXT, secondary TEXT, lat REAL, lng REAL, lastModifiedDate INTEGER, isFavourite INTEGER NOT NULL, customDisplayName TEXT,  PRIMARY KEY(id))");
        }
    };

    /**
     * Adds nullable deviceNameWithMedia and deviceIdWithMedia; copied rows have NULL in both.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL(
                "ALTER TABLE reminder RENAME TO reminder_old");

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS reminder (id TEXT NOT NULL, title TEXT, note TEXT, contents TEXT, dateToRemind INTEGER, isCancelled INTEGER NOT NULL, mediaUri TEXT, recurring INTEGER, isSilent INTEGER NOT NULL, hasSound INTEGER NOT NULL, hasVibrate INTEGER NOT NULL, hasLed INTEGER NOT NULL, lat REAL, lng REAL, locationDisplayName TEXT, geoDateToRemind INTEGER, ringtoneUri TEXT, ledColor INTEGER NOT NULL, deviceNameWithMedia TEXT, deviceIdWithMedia TEXT,  PRIMARY KEY(id))");

            database.execSQL(
                "INSERT INTO reminder (id, title, note, contents, dateToRemind, isCancelled, mediaUri, recurring, isSilent, hasSound, hasVibrate, hasLed, lat, lng, locationDisplayName, geoDateToRemind, ringtoneUri, ledColor) SELECT id, title, note, contents, dateToRemind, isCancelled, mediaUri, recurring, isSilent, hasSound, hasVibrate, hasLed, lat, lng, locationDisplayName, geoDateToRemind, ringtoneUri, ledColor FROM reminder_old");

            database.execSQL(
                "DROP TABLE reminder_old");
        }
    };

    /**
     * Adds nullable triggerType, triggerId and triggerDateToRemind, NULL for existing rows, while
     * the device columns from version 5 are copied as they are.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL(
                "ALTER TABLE reminder RENAME TO reminder_old");

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS reminder (id TEXT NOT NULL, title TEXT, note TEXT, contents TEXT, dateToRemind INTEGER, isCancelled INTEGER NOT NULL, mediaUri TEXT, recurring INTEGER, isSilent INTEGER NOT NULL, hasSound INTEGER NOT NULL, hasVibrate INTEGER NOT NULL, hasLed INTEGER NOT NULL, lat REAL, lng REAL, locationDisplayName TEXT, geoDateToRemind INTEGER, ringtoneUri TEXT, ledColor INTEGER NOT NULL, deviceNameWithMedia TEXT, deviceIdWithMedia TEXT, triggerType TEXT, triggerId TEXT, triggerDateToRemind INTEGER,  PRIMARY KEY(id))");

            database.execSQL(
                "INSERT INTO reminder (id, title, note, contents, dateToRemind, isCancelled, mediaUri, recurring, isSilent, hasSound, hasVibrate, hasLed, lat, lng, locationDisplayName, geoDateToRemind, ringtoneUri, ledColor, deviceNameWithMedia, deviceIdWithMedia) SELECT id, title, note, contents, dateToRemind, isCancelled, mediaUri, recurring, isSilent, hasSound, hasVibrate, hasLed, lat, lng, locationDisplayName, geoDateToRemind, ringtoneUri, ledColor, deviceNameWithMedia, deviceIdWithMedia FROM reminder_old");

            database.execSQL(
                "DROP TABLE reminder_old");
        }
    };
}
