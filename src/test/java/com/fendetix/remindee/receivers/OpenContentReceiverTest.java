/*
 * Posts a saved reminder's notification and sends its contentIntent, as a tap would. After idling,
 * OpenContentReceiver must have started ViewReminderDialogActivity with the reminder's "id" extra
 * and the NEW_TASK flag.
 */
package com.fendetix.remindee.receivers;

import static com.fendetix.remindee.receivers.AlarmReceiverTest.saveReminder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.view.ViewReminderDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.Notifications;

/**
 * Tapping a reminder notification reaches OpenContentReceiver, which opens the view dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenContentReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapOpensTheViewDialog() throws Exception {
        Reminder reminder = saveReminder("Dentist", "call 555 0100 200", null, false);
        Notifications.showReminderNotification(app, reminder);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(reminder.getId().hashCode());

        // Sending the content PendingIntent is the same as tapping the notification body.
        notification.contentIntent.send();
        // Idling lets the receiver that the PendingIntent targets run and start the activity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewReminderDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(reminder.getId(), started.getStringExtra("id"));
        // Android requires NEW_TASK when an activity is started from a non-activity context such
        // as a receiver.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
