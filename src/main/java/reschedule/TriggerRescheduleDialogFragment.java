package reschedule;

import android.content.Context;

import com.fendetix.remindee.data.models.Reminder;

/**
 * Re-activates a Wi-Fi or Bluetooth reminder: its trigger is watched again.
 */
public class TriggerRescheduleDialogFragment extends BaseRescheduleFragment {

    @Override
    protected String getDetailText(Context context, Reminder reminder) {
        return reminder.getTriggerDisplayName(context);
    }
}
