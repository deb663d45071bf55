/*
 * Turns the view dialog into a reschedule dialog for place reminders. setEditable keeps the base
 * behaviour but forces cancel visible and relabels save, and a save click re-saves the presenter's
 * own reminder with only its cancelled flag changed.
 */
package reschedule;

import android.view.View;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.view.ViewReminderDialogFragment;

/**
 * Re-activates a place reminder as it is: the reschedule button un-archives it and saves it
 * through the dialog's save path, which updates it and sets its geofence again.
 */
public class GeoRescheduleDialogFragment extends ViewReminderDialogFragment {

    @Override
    protected void setEditable(boolean edit) {
        // Super runs first, so the cancel visibility and save label set next override whatever the
        // base call chose for either value of edit.
        super.setEditable(edit);
        cancel.setVisibility(View.VISIBLE);
        saveReminder.setText(R.string.reschedule_save);
    }

    @Override
    public void onClick(View v) {
        // Every button except save keeps the base dialog's handling.
        if (v.getId() != R.id.reminder_save) {
            super.onClick(v);
            return;
        }
        Reminder reminder = getPresenter().getReminder();
        // The flag is cleared before the call, and the other fields are passed back exactly as
        // stored, so the same reminder is written again as active.
        reminder.setCancelled(false);
        getPresenter().saveReminder(getHostActivity(), reminder.getTitle(), reminder.getNote(), reminder.getContents(),
                reminder.isSilent(), reminder.isGeoLocation(), reminder.isTrigger());
    }
}
