package com.fendetix.remindee.ui.reminder_dialog.create;

import android.content.Context;
import android.content.Intent;

import com.fendetix.remindee.ui.reminder_dialog.base.BaseReminderDialogActivity;

import app.reminder.ReminderDialogFragment;

/**
 * Create-reminder dialog. Started by the app with createIntent, and by the share sheet with
 * ACTION_SEND (text, or a file in EXTRA_STREAM).
 */
public class CreateReminderDialogActivity extends BaseReminderDialogActivity {

    /**
     * Opens the dialog as a text share, so the fragment fills the contents with the text (which
     * may be null or empty).
     */
    public static Intent createIntent(Context context, String text) {
        return new Intent(context, CreateReminderDialogActivity.class)
                .setAction(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    @Override
    protected String getFragmentClassName() {
        return ReminderDialogFragment.class.getName();
    }
}
