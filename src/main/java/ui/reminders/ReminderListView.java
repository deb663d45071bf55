package ui.reminders;

import com.fendetix.remindee.data.models.Reminder;

import java.util.List;

import app.list.ListContract;

/**
 * Defines the common interface between the view and presenter
 */
public interface ReminderListView extends ListContract<Reminder> {
    /**
     * Called with reminders that were archived or deleted.
     */
    void showReminders(List<Reminder> reminders);
    void onReminderChanged(Reminder reminder);
    void removeReminder(Reminder reminder);
    /**
     * Implementations may modify the list passed in.
     */
    void updateReminders(List<Reminder> reminders);
    boolean isEmpty();
}
