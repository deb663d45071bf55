/*
 * Robolectric tests drive MyFirebaseMessagingService directly, with no real push delivery. A data
 * message carrying "reminder_id" must copy that reminder from the remote database into the local
 * list and arm its alarm, but only when the user is signed in and the trial has been initialised.
 * onNewToken must write the token under devices/<userId>/<ANDROID_ID>, and only after sign-in.
 * resetCloud runs before every test and wipes the whole database, so one test's remote records
 * cannot satisfy another's assertions.
 */
package com.fendetix.remindee.fcm;

import static app.sync.RemoteRemindersTest.newReminder;
import static app.sync.RemoteRemindersTest.remote;
import static app.sync.RemoteRemindersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.provider.Settings;

import com.fendetix.remindee.data.models.Reminder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.helpers.TrialManager;
import app.sync.ReminderRepository;

/**
 * A push message naming a reminder brings that reminder here while sync is on; a new token registers the device
 * while signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric builds a fresh service per test instance and takes it through onCreate before
     * any handler is called.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    @Before
    public void resetCloud() {
        ReminderRepository.signOut();
        // Writing null at the root deletes every node; the second null means no completion
        // listener is attached.
        FirebaseDatabase.getInstance().getReference().setValue(null, null);
    }

    private static RemoteMessage message(String key, String value) {
        return new RemoteMessage.Builder("sender@fcm").addData(key, value).build();
    }

    /**
     * Stores a reminder as another of the user's devices would.
     */
    private static Reminder storedElsewhere() {
        Reminder reminder = newReminder("From the tablet");
        reminder.setId("tablet-1");
        // The record is written straight under reminders/<userId>/<id> and never saved locally, so
        // only a remote fetch can make it appear in local(). getUserId only resolves after
        // sign-in, so callers must sign in first.
        FirebaseDatabase.getInstance().getReference("reminders").child(ReminderRepository.getUserId())
                .child(reminder.getId()).setValue(reminder, null);
        return reminder;
    }

    private static List<Reminder> local() {
        // blockingFirst blocks until the repository's first emission and returns it as a snapshot
        // of the local list.
        return ReminderRepository.observeAllRemindersOnce().blockingFirst();
    }

    @Test
    public void reminderIdFetchesThatReminderWithSyncOn() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // Signing in alone is not enough: the next test shows that without initTrial the message
        // fetches nothing.
        TrialManager.initTrial(app);
        Reminder reminder = storedElsewhere();

        service.onMessageReceived(message("reminder_id", reminder.getId()));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The fetch is asynchronous, so this polls until the reminder is both stored locally and
        // has a scheduled alarm, rather than asserting right away.
        waitFor(() -> local().contains(reminder) && alarms.peekNextScheduledAlarm() != null);
        // get(0) relies on the store being empty before the fetch, which resetCloud and the single
        // stored record ensure.
        assertEquals("From the tablet", local().get(0).getTitle());
    }

    @Test
    public void reminderIdFetchesNothingWithoutTrial() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        storedElsewhere();

        service.onMessageReceived(message("reminder_id", "tablet-1"));

        // An absence cannot be waited for, so a fixed 300 ms pause gives any stray fetch time to
        // land before the check.
        Thread.sleep(300);
        assertTrue(local().isEmpty());
    }

    @Test
    public void newTokenRegistersTheDeviceOnlyWhenSignedIn() {
        // ANDROID_ID is set so the device key is the known value "phone-a".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a");
        service.onNewToken("token-1");
        // While signed out, the token is dropped and nothing at all exists under devices.
        assertNull(remote("devices"));

        FirebaseAuth.getInstance().signInAnonymously();
        service.onNewToken("token-2");
        assertEquals("token-2", remote("devices/" + ReminderRepository.getUserId() + "/phone-a"));
    }
}
