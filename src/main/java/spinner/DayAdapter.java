/*
 * A spinner adapter for DayOption that swaps the CUSTOM label for the picked date, formatted in
 * the device's medium date style.
 */
package spinner;

import android.app.Activity;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.List;

/**
 * Day spinner adapter; once a custom date is set, the CUSTOM entry shows that date.
 */
public class DayAdapter extends OptionAdapter<DayOption> {

    private Calendar customDate;

    public DayAdapter(Activity activity, List<DayOption> options) {
        super(activity, options);
    }

    public void setCustomDate(Calendar calendar) {
        // The clone keeps later changes to the caller's Calendar out of the label.
        // notifyDataSetChanged redraws the rows with the new date.
        customDate = (Calendar) calendar.clone();
        notifyDataSetChanged();
    }

    @Override
    String labelOf(DayOption option) {
        // Until setCustomDate has run, CUSTOM shows its plain string label like the other entries.
        return option == DayOption.CUSTOM && customDate != null
                ? DateFormat.getMediumDateFormat(getContext()).format(customDate.getTime())
                : getContext().getString(option.labelRes);
    }
}
