/*
 * Handles dismissal of a reminder notification. It collapses the notification shade, validates the
 * id extra and loads the reminder synchronously, then marks it dismissed in the repository only
 * when sync is enabled.
 */
package com.fendetix.remindee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fendetix.remindee.data.models.Reminder;

import app.sync.ReminderRepository;

public class DismissReceiver extends BroadcastReceiver {
    private static final String logTag = DismissReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sent before any validation, so the shade collapses even when the intent is null or has
        // no id.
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

        Reminder reminder = ReminderRepository.getReminder(id)
                .blockingFirst(null);

        if (reminder != null) {
            // With sync disabled, a dismissal has no effect beyond collapsing the shade.
            if (ReminderRepository.isSyncEnabled()) {
                ReminderRepository.markReminderDismissed(reminder);
            }
        } else {
            Log.d(logTag, "Reminder " + id + " not found..");
        }
    }
}
