/*
 * Shared firing logic for connection receivers. Subclasses turn a broadcast into a trigger type
 * and id, and fireReminders does the rest synchronously inside onReceive.
 */
package reminderreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.TriggerType;
import com.fendetix.remindee.receivers.AlarmReceiver;

import java.util.List;

import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;

/**
 * Base of the receivers ReceiverService registers: fires the reminders waiting for the network or
 * device that just connected.
 */
abstract class TriggerReceiver extends BroadcastReceiver {

    /**
     * Posts each pending reminder's notification; a one-shot reminder is then cancelled, which also
     * lets ReceiverService recheck what it still watches.
     */
    static void fireReminders(Context context, TriggerType type, String triggerId) {
        // blockingFirst takes the current list once and waits for it, so all the work finishes
        // before onReceive returns. An empty list does nothing.
        List<Reminder> reminders = ReminderRepository.observeRemindersForTrigger(type, triggerId).blockingFirst();
        for (Reminder reminder : reminders) {
            // The notification is posted before cancelling, so a one-shot reminder still shows
            // once.
            AlarmReceiver.showReminderNotification(context, reminder.getId());
            // Recurring reminders stay pending and fire again on the next connection.
            if (!reminder.isRecurring()) {
                reminder.setCancelled(true);
                // Blocks until the store has the cancelled flag, before the alarms are cleared and
                // before the next reminder is handled.
                ReminderRepository.updateReminder(reminder).blockingFirst();
                ReminderAlarms.cancelReminder(context, reminder);
            }
        }
    }
}
