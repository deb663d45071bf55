/*
 * Each test posts a reminder notification and takes the PendingIntent of one action button. It
 * replays that intent into ActionDummyActivity, as a tap would, and checks that the notification
 * is gone and that an activity was started as a new task. On the notifications built here, index 0
 * is reschedule, index 1 opens the contents, and index 2 (image reminders only) shares the
 * attached file. Reminders come from AlarmReceiverTest.saveReminder, so they are real saved
 * records with ids.
 */
package com.fendetix.remindee.receivers;

import static com.fendetix.remindee.receivers.AlarmReceiverTest.saveReminder;
import static com.fendetix.remindee.receivers.AlarmReceiverTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.snooze.RescheduleDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.Notifications;

/**
 * A notification action goes through ActionDummyActivity to ActionReceiver, which cancels the
 * notification and starts what the action names.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Posts the reminder, taps its action at index and returns the activity that was started.
     */
    private Intent tapAction(Reminder reminder, int index) {
        Notifications.showReminderNotification(app, reminder);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notifications are keyed by the reminder id's hashCode, the same key used to check that
        // the notification was cancelled.
        Notification notification = shadowOf(manager).getNotification(reminder.getId().hashCode());
        // getSavedIntent reads the intent wrapped in the PendingIntent without firing it, so the
        // activity can be started with exactly that intent.
        Intent tapped = shadowOf(notification.actions[index].actionIntent).getSavedIntent();

        Robolectric.buildActivity(ActionDummyActivity.class, tapped).setup();
        // Idling the main looper lets work posted by the dummy activity, such as reaching
        // ActionReceiver and cancelling the notification, finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(manager).getNotification(reminder.getId().hashCode()));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The mask isolates the NEW_TASK bit from any other flags the receiver adds, so extra
        // flags do not break the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return started;
    }

    @Test
    public void doOpensTheContentsInAChooser() {
        Reminder link = saveReminder("Read", "see https://example.com/a", null, false);
        Intent chooser = tapAction(link, 1);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        Reminder mail = saveReminder("Mail", "write to ann@example.com", null, false);
        Intent sendTo = tapAction(mail, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        // An e-mail address in the contents becomes the intent's data, and its scheme-specific
        // part is the bare address.
        assertEquals("ann@example.com", sendTo.getData().getSchemeSpecificPart());
    }

    @Test
    public void rescheduleOpensTheRescheduleDialog() {
        Reminder reminder = saveReminder("Later", "plain words", null, false);
        Intent started = tapAction(reminder, 0);
        assertEquals(RescheduleDialogActivity.class.getName(), started.getComponent().getClassName());
        // The dialog finds the reminder through the "id" string extra.
        assertEquals(reminder.getId(), started.getStringExtra("id"));
    }

    @Test
    public void openAndShareHandOnTheAttachedFile() throws Exception {
        Uri image = writeImage(app);
        Reminder reminder = saveReminder("Photo", null, image, false);

        Intent open = tapAction(reminder, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(image, open.getData());

        // The share action is returned without a chooser wrapper, so its own action, stream and
        // the PNG mime type are read directly.
        Intent share = tapAction(reminder, 2);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(image, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", share.getType());
    }
}
