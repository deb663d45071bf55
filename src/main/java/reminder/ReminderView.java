/*
 * View contract for showing a stored reminder. Each setter receives one field from
 * ReminderPresenter.bindReminder, while onLocationSelected and resetTimeSpinners decide whether
 * the location or the time controls are shown.
 */
package reminder;

import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.ui.reminder_dialog.base.ReminderDialogView;

/**
 * The edit dialog: the reminder dialog plus the setters that show a saved reminder.
 */
public interface ReminderView extends ReminderDialogView {

    void setTitle(String title);

    void setNote(String note);

    void setRecurrence(Recurrence recurrence);

    void onLocationSelected(GeoLocation geoLocation);

    /**
     * Points the day and time spinners at the presenter's calendar.
     */
    void resetTimeSpinners();
}
