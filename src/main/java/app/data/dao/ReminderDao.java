package app.data.dao;

import com.fendetix.remindee.data.models.Reminder;

import java.util.List;

import app.reactive2.Observable;

/**
 * Reads are returned as Observables. Inserts, updates and deletes return plain values
 * synchronously. insertAll returns one long array for the whole list.
 */
public interface ReminderDao {
    Observable<List<Reminder>> getAllReminders();

    Observable<List<Reminder>> getRemindersFromTime(long time);

    Observable<List<Reminder>> getRemindersUntilTime(long time);

    long insert(Reminder reminderToInsert);

    long[] insertAll(List<Reminder> reminders);

    Observable<Reminder> getReminderById(String reminderId);

    Observable<List<Reminder>> getRemindersByPlaceAndName(String placeId, String placeName);

    Observable<List<Reminder>> getRemindersByPlaceId(String placeId);

    Observable<List<Reminder>> getUpcomingReminders();

    int updateAll(List<Reminder> list);

    int update(Reminder reminder);

    int delete(Reminder reminder);

    int deleteAll(List<Reminder> reminders);
}
