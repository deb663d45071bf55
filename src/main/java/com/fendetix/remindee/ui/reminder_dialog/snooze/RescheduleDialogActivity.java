/*
 * Hosts one reschedule dialog fragment chosen from the extras that createIntent writes: the
 * reminder id plus the geo and trigger flags. The same extras become the fragment's arguments, so
 * the fragment reads the id from its argument bundle.
 */
package com.fendetix.remindee.ui.reminder_dialog.snooze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fendetix.remindee.data.models.Reminder;

import activities.BaseSingleFragmentActivity;

import reschedule.GeoRescheduleDialogFragment;
import reschedule.TimeRescheduleDialogFragment;
import reschedule.TriggerRescheduleDialogFragment;

public class RescheduleDialogActivity extends BaseSingleFragmentActivity {

    public static Intent createIntent(Context context, Reminder reminder){
        Intent intent = new Intent(context, RescheduleDialogActivity.class);
        intent.putExtra("id", reminder.getId());
        intent.putExtra("IS_GEO", reminder.isGeoLocation());
        intent.putExtra("IS_TRIGGER", reminder.isTrigger());
        return intent;
    }

    @Override
    protected Bundle getFragmentArguments() {
        return (getIntent() != null) ? getIntent().getExtras() : super.getFragmentArguments();
    }

    @Override
    protected String getFragmentClassName() {
        // Trigger is checked before geo, so a reminder with both flags gets the trigger fragment.
        // With neither flag, or with no intent, the time fragment is used.
        if (getIntent() != null && getIntent().getBooleanExtra("IS_TRIGGER", false)){
            return TriggerRescheduleDialogFragment.class.getName();
        } else if (getIntent() != null && getIntent().getBooleanExtra("IS_GEO", false)){
            return GeoRescheduleDialogFragment.class.getName();
        }
        return TimeRescheduleDialogFragment.class.getName();
    }
}
