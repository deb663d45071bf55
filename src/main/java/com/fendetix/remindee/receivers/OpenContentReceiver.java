/*
 * Opens a reminder from its notification. onReceive collapses the shade, validates the id, loads
 * the reminder synchronously, marks it dismissed when sync is enabled and hands it to
 * openReminderContent. Each listed content type, and any other through default, leads to the same
 * ViewReminderDialogActivity intent.
 */
package com.fendetix.remindee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.view.ViewReminderDialogActivity;

import app.sync.ReminderRepository;

public class OpenContentReceiver extends BroadcastReceiver {
    private static final String logTag = OpenContentReceiver.class.getSimpleName();

    /**
     * NEW_TASK is added because a receiver context has no task to start the dialog in. A launch
     * failure shows an error toast instead of escaping onReceive.
     */
    private void openReminderContent(Context context, Reminder reminder) {
        Intent intent = null;
        switch (reminder.getContentType(context)) {
            case EMAIL:
            case LOCATION:
            case PHONE:
            case WEB_URL:
            default:
                intent = ViewReminderDialogActivity.createIntent(context, reminder).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }

        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(context, R.string.error_opening_reminder, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Log.d(logTag, "Triggered..");

        if (intent == null) {
            Log.d(logTag, "Intent was null..");

            return;
        }

        final String id = intent.getStringExtra("id");

        if (TextUtils.isEmpty(id)) {
            Log.d(logTag, "Id was " + id + "..");

            return;
        }

        // blockingFirst(null) yields null when the stream completes empty, which leads to the
        // not-found log.
        Reminder reminder = ReminderRepository.getReminder(id)
                .blockingFirst(null);

        if (reminder != null) {
            // Dismissal is recorded before the content opens, and only when sync is enabled.
            if (ReminderRepository.isSyncEnabled()) {
                ReminderRepository.markReminderDismissed(reminder);
            }

            openReminderContent(context, reminder);
        } else {
            Log.d(logTag, "Reminder " + id + " not found..");
        }
    }
}
