package com.fendetix.remindee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendetix.remindee.data.models.Reminder;

import app.helpers.GeofenceHelper;
import app.helpers.Notifications;
import app.helpers.ReminderAlarms;

import app.sync.ReminderRepository;

import java.util.List;

/**
 * Reacts to location being switched on or off, but only while location reminders exist.
 */
public class LocationProviderChangedReceiver extends BroadcastReceiver {
    private static final String logTag = LocationProviderChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "Triggered..");

        List<Reminder> reminders = ReminderRepository.observeLocationReminders()
                .blockingFirst();

        // With no location reminders, no location notification is shown even if location is off.
        if (reminders.isEmpty()) {
            Log.d(logTag, "No geo reminders scheduled, doing nothing..");

            return;
        }

        if (!GeofenceHelper.isLocationEnabled(context)) {
            Log.d(logTag, "Location disabled..");

            Notifications.showLocationNotification(context);
        } else {
            Log.d(logTag, "Location enabled..");

            // Once location is back on, notification 4 is cleared and every location reminder is
            // applied again.
            Notifications.cancelNotification(context, 4);

            for (Reminder reminder : reminders) {
                ReminderAlarms.applyReminder(reminder, context);
            }

            Log.d(logTag, "Alarms reset..");
        }
    }
}
