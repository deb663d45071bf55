/*
 * Replaces the view dialog's spinner handling with a chain of platform pickers. Resetting the
 * spinners opens the date picker. Picking a date hands it to the presenter and opens the time
 * picker. Picking a time hands that to the presenter too, so the presenter receives the date
 * before the time.
 */
package reschedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.fendetix.remindee.ui.reminder_dialog.view.ViewReminderDialogFragment;

import app.helpers.CalendarUtils;
import app.sync.ReminderRepository;

import java.util.Calendar;

/**
 * Moves a time reminder to a new date and time. Once the reminder is shown, a date picker and then
 * a time picker open; the view dialog's presenter reschedules it as soon as the time is picked.
 */
public class TimeRescheduleDialogFragment extends ViewReminderDialogFragment {

    @Override
    public void resetTimeSpinners() {
        // The base reset runs before the date picker opens over the dialog.
        super.resetTimeSpinners();
        showDatePicker();
    }

    @Override
    protected void showDatePicker() {
        // The picker opens on today's date. setMinDate with the current instant greys out every
        // earlier day, while today itself stays selectable.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), ReminderRepository.getDatePickerTheme(getHostActivity()),
                (view, year, month, day) -> {
                    // The date must reach the presenter before the time picker opens, because
                    // onTimeSet is what completes the new date and time.
                    getPresenter().onDateSet(year, month, day);
                    showTimePicker();
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();
    }

    @Override
    public void showTimePicker() {
        // The time picker opens on the current hour and minute, with no lower bound. It uses
        // 24-hour display when CalendarUtils reports that format for the host activity.
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(getContext(), ReminderRepository.getDatePickerTheme(getHostActivity()),
                (view, hour, minute) -> getPresenter().onTimeSet(hour, minute),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                CalendarUtils.is24HourFormat(getHostActivity())).show();
    }
}
