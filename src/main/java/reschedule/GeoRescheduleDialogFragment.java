package reschedule;

import android.content.Context;

import com.fendetix.remindee.data.models.Reminder;

/**
 * Re-activates a place reminder: its geofence is set again.
 */
public class GeoRescheduleDialogFragment extends BaseRescheduleFragment {

    @Override
    protected String getDetailText(Context context, Reminder reminder) {
        return reminder.getGeoLocation().getLocationDisplayName();
    }
}
