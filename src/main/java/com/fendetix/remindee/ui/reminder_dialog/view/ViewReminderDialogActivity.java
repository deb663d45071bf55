/*
 * Opens the read-only reminder dialog: createIntent puts only the reminder id in the intent, and
 * the base dialog activity hosts the fragment named by getFragmentClassName.
 */
package com.fendetix.remindee.ui.reminder_dialog.view;

import android.content.Context;
import android.content.Intent;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.base.BaseReminderDialogActivity;

public class ViewReminderDialogActivity extends BaseReminderDialogActivity {

    public static Intent createIntent(Context context, Reminder reminder){
        Intent intent = new Intent(context, ViewReminderDialogActivity.class);
        intent.putExtra("id", reminder.getId());
        return intent;
    }

    @Override
    protected String getFragmentClassName() {
        return ViewReminderDialogFragment.class.getName();
    }
}
