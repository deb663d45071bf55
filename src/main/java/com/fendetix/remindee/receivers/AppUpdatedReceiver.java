/*
 * Runs the full boot-time restore inherited from BootReceiver after an app update. Then, on
 * Android O and above, it deletes the two reminder notification channels.
 */
package com.fendetix.remindee.receivers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import utils.BuildChecks;

public class AppUpdatedReceiver extends BootReceiver {
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (BuildChecks.isOreoOrAbove()) {
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The suppressed NewApi lint warning covers these channel calls, which the version
            // check guards at runtime.
            notificationManager.deleteNotificationChannel("reminder_channel");
            notificationManager.deleteNotificationChannel("reminder_silent_channel");
        }
    }
}
