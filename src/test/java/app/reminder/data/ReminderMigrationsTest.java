/*
 * Builds a raw SQLite file laid out as schema version 1 at the app's database path, then reads it
 * through ReminderRepository to check that the single row comes back with its fields and that the
 * newer tables exist. The raw file has to be written, stamped and closed before any repository
 * call, so that the app's own open finds a version 1 file instead of creating a fresh one.
 */
package app.reminder.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.sync.ReminderRepository;

/**
 * A database the app left at schema version 1 is opened by App, migrated through every version to 6
 * and keeps its reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderMigrationsTest {

    @Test
    public void versionOneDatabaseIsMigratedWithItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        // getDatabasePath gives the path the app's own database lives at, so the app opens this
        // file rather than making a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("reminders.db"), null);
        old.execSQL("CREATE TABLE reminder (reminderId INTEGER PRIMARY KEY, title TEXT, note TEXT, contents TEXT, "
                + "dateToRemind INTEGER, isCancelled INTEGER NOT NULL, mediaUri TEXT, isSilent INTEGER NOT NULL, "
                + "hasSound INTEGER NOT NULL, hasVibrate INTEGER NOT NULL, hasLed INTEGER NOT NULL)");
        // Eleven values in column order: id 7, title, note, no contents, a fixed time, not
        // cancelled, no media, not silent, sound and vibrate on, LED off.
        old.execSQL("INSERT INTO reminder VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{7, "Dentist", "bring card", null, 4102444800000L, 0, null, 0, 1, 1, 0});
        // Stamping user_version 1 makes the upgrade start from its first step.
        old.setVersion(1);
        old.close();

        List<Reminder> reminders = ReminderRepository.observeAllRemindersOnce().blockingFirst();
        assertEquals(1, reminders.size());
        Reminder dentist = reminders.get(0);
        // Only a prefix is checked: the integer key 7 must turn into a text id that begins with
        // "7".
        assertTrue(dentist.getId().startsWith("7"));
        assertEquals("Dentist", dentist.getTitle());
        assertEquals("bring card", dentist.getNote());
        // The stored milliseconds must pass through every step unchanged.
        assertEquals(4102444800000L, dentist.getDateToRemind().getTime());
        assertTrue(dentist.isHasSound());
        // Version 1 has no recurrence column, so the migrated row must fall back to NONE.
        assertEquals(Recurrence.NONE, dentist.getRecurring());
        // The v1 file holds only the reminder table, so this query succeeding shows the place
        // table was added, and it starts empty.
        assertEquals(0, ReminderRepository.observeFavouritePlaces().blockingFirst().size());
    }
}
