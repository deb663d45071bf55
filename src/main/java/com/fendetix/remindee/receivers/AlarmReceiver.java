/*
 * Handles a fired reminder alarm. onReceive validates the id extra and delegates to
 * showReminderNotification, which is public so other code can call it directly. That method loads
 * the reminder synchronously, shows its notification, increments the reminder count and wakes the
 * screen when the WAKE_SCREEN setting is on. An id that no longer resolves is only logged.
 */
package com.fendetix.remindee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.settings.SettingType;

import app.helpers.Notifications;

import app.sync.ReminderRepository;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String logTag = AlarmReceiver.class.getSimpleName();

    public static void showReminderNotification(final Context context, String id) {
        Reminder reminder = ReminderRepository.getReminder(id)
                .blockingFirst(null);

        if (reminder != null) {
            Log.d(logTag, "Showing notification for reminder " + id + "..");

            Notifications.showReminderNotification(context, reminder);

            // The count grows only when a notification was actually shown for an existing
            // reminder.
            ReminderRepository.incrementReminderCount(context);

            if (ReminderRepository.isSettingEnabled(context, SettingType.WAKE_SCREEN)) {
                Notifications.wakeScreen(context);
            }
        } else {
            Log.d(logTag, "Reminder " + id + " not found..");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "Triggered..");

        if (intent == null) {
            Log.d(logTag, "Intent was null..");

            return;
        }

        final String id = intent.getStringExtra("id");

        // A missing or empty id ends processing before any repository access.
        if (TextUtils.isEmpty(id)) {
            Log.d(logTag, "Id was " + id + "..");

            return;
        }

        showReminderNotification(context, id);
    }
}
