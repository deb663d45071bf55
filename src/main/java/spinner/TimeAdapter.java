/*
 * A spinner adapter for TimeOption. Hour offsets get a plural label, and CUSTOM shows the picked
 * time in the device's time format, or its plain label until a time is set.
 */
package spinner;

import android.app.Activity;
import android.text.format.DateFormat;

import com.fendetix.remindee.R;

import java.util.Calendar;
import java.util.List;

/**
 * Time spinner adapter; once a custom time is set, the CUSTOM entry shows that time.
 */
public class TimeAdapter extends OptionAdapter<TimeOption> {

    private Calendar customTime;

    public TimeAdapter(Activity activity, List<TimeOption> options) {
        super(activity, options);
    }

    public void setCustomTime(Calendar calendar) {
        // The clone lets the caller reuse its Calendar, and the redraw shows the new time at once.
        customTime = (Calendar) calendar.clone();
        notifyDataSetChanged();
    }

    @Override
    String labelOf(TimeOption option) {
        if (option != TimeOption.CUSTOM) {
            // The hour count both picks the plural form and fills its argument; for example,
            // IN_4_HOURS passes 4 twice.
            return getContext().getResources().getQuantityString(R.plurals.time_in_hours, option.getHours(), option.getHours());
        }
        return customTime != null
                ? DateFormat.getTimeFormat(getContext()).format(customTime.getTime())
                : getContext().getString(R.string.time_custom);
    }
}
