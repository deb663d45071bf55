/*
 * Declares reminder storage: Flowable reads keyed by time, id, trigger type, trigger type with id,
 * or location, plus single and batch inserts returning long values, and updates and deletes
 * returning int values.
 */
package app.data.dao;

import com.fendetix.remindee.data.models.Reminder;

import java.util.List;

import io.reactivex.Flowable;

public interface ReminderDao {
    Flowable<List<Reminder>> getAllReminders();

    Flowable<List<Reminder>> getRemindersFromTime(long time);

    Flowable<List<Reminder>> getRemindersUntilTime(long time);

    long insert(Reminder reminderToInsert);

    long[] insertAll(List<Reminder> reminders);

    Flowable<Reminder> getReminderById(String reminderId);

    Flowable<List<Reminder>> getRemindersByTrigger(String triggerType, String triggerId);

    Flowable<List<Reminder>> getRemindersByTriggerType(String triggerType);

    Flowable<List<Reminder>> getLocationReminders();

    int updateAll(List<Reminder> list);

    int update(Reminder reminder);

    int delete(Reminder reminder);

    int deleteAll(List<Reminder> reminders);
}
