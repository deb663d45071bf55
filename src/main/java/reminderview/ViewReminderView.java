/*
 * Declares what the read-only reminder dialog's view must offer beyond ReminderView: showing
 * notification actions, refreshing its date text and reaching its host activity.
 */
package reminderview;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import reminder.ReminderView;

/**
 * The read-only reminder dialog, which also offers the reminder's notification actions.
 */
public interface ViewReminderView extends ReminderView {

    void showMediaOptions(List<NotificationCompat.Action> options);

    void updateDateText();

    FragmentActivity requireActivity();
}
