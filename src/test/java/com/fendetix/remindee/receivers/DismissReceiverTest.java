/*
 * Turns sync on by signing in anonymously and initialising the trial, then saves a reminder and
 * posts its notification through AlarmReceiver. Sending the notification's deleteIntent, as a
 * swipe would, must set wasFbDismissed on the stored record. Signing out after each test keeps
 * later tests signed out.
 */
package com.fendetix.remindee.receivers;

import static com.fendetix.remindee.receivers.AlarmReceiverTest.saveReminder;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.fendetix.remindee.data.models.Reminder;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.TrialManager;
import app.sync.ReminderRepository;

/**
 * With sync on, swiping a reminder notification away reaches DismissReceiver, which marks the
 * reminder dismissed in the remote store.
 */
@RunWith(RobolectricTestRunner.class)
public class DismissReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void swipeMarksTheSyncedReminderDismissed() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        TrialManager.initTrial(app);
        Reminder reminder = saveReminder("Synced", "plain words", null, false);
        // The flag is false before the swipe, so the later true can only come from the swipe.
        assertFalse(ReminderRepository.fetchReminder(reminder.getId()).blockingFirst().isWasFbDismissed());

        AlarmReceiver.showReminderNotification(app, reminder.getId());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(reminder.getId().hashCode());
        // deleteIntent is the PendingIntent the system fires when the notification is swiped away;
        // sending it directly acts like that swipe.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The reminder is fetched again rather than reused, so the check reads the stored state.
        assertTrue(ReminderRepository.fetchReminder(reminder.getId()).blockingFirst().isWasFbDismissed());
    }
}
