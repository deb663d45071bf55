package reschedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fendetix.remindee.data.models.Reminder;

import app.helpers.CalendarUtils;
import app.sync.ReminderRepository;

import java.util.Calendar;

/**
 * Moves a time reminder to a new date and time: one hour from now unless the user picks another
 * by tapping the shown time (a date picker, then a time picker).
 */
public class TimeRescheduleDialogFragment extends BaseRescheduleFragment {

    private final Calendar calendar = Calendar.getInstance();

    {
        calendar.add(Calendar.HOUR_OF_DAY, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        detail.setOnClickListener(v -> showDatePicker());
    }

    @Override
    protected String getDetailText(Context context, Reminder reminder) {
        return CalendarUtils.formatDateTime(context, calendar);
    }

    @Override
    protected void applyChange(Reminder reminder) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        reminder.setDateToRemind(calendar.getTime());
    }

    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), ReminderRepository.getDatePickerTheme(requireActivity()),
                (view, year, month, day) -> {
                    calendar.set(year, month, day);
                    showTimePicker();
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void showTimePicker() {
        new TimePickerDialog(requireActivity(), ReminderRepository.getDatePickerTheme(requireActivity()),
                (view, hour, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    detail.setText(CalendarUtils.formatDateTime(requireActivity(), calendar));
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                CalendarUtils.is24HourFormat(requireActivity())).show();
    }
}
