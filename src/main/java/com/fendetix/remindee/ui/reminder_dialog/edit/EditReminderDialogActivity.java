/*
 * Builds the intent that opens this activity for one reminder, passing only its id under the "id"
 * extra, and names EditReminderDialogFragment as the fragment class the base activity asks for.
 */
package com.fendetix.remindee.ui.reminder_dialog.edit;

import android.content.Context;
import android.content.Intent;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.base.BaseReminderDialogActivity;

public class EditReminderDialogActivity extends BaseReminderDialogActivity {

    public static Intent createIntent(Context context, Reminder reminder) {

        Intent intent = new Intent(context, EditReminderDialogActivity.class);

        // Only the id is put in the intent, not the reminder object itself.
        intent.putExtra("id", reminder.getId());

        return intent;
    }

    @Override
    protected String getFragmentClassName() {

        return EditReminderDialogFragment.class.getName();
    }
}
