/*
 * Reschedules the alarm of each upcoming reminder whenever the broadcast arrives, without reading
 * the intent. The list is read with a blocking call on the receiver's thread.
 */
package com.fendetix.remindee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendetix.remindee.data.models.Reminder;

import app.helpers.ReminderAlarms;

import app.sync.ReminderRepository;

public class TimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(this.getClass().getSimpleName(), "Triggered..");

        for (Reminder reminder : ReminderRepository.observeUpcomingReminders().blockingFirst()) {
            ReminderAlarms.scheduleReminder(reminder, context);
        }
    }
}
