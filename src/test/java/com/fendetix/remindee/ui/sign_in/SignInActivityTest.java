/*
 * Saves a reminder while signed out, starts a trial, then runs SignInActivity and checks that it
 * finishes with RESULT_OK for the caller, leaves the user logged in and pushes the earlier
 * reminder to the remote database. The remote check polls through RemoteRemindersTest helpers,
 * since the push is asynchronous.
 */
package com.fendetix.remindee.ui.sign_in;

import static app.sync.RemoteRemindersTest.newReminder;
import static app.sync.RemoteRemindersTest.remoteReminder;
import static app.sync.RemoteRemindersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fendetix.remindee.data.models.Reminder;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.TrialManager;
import app.sync.ReminderRepository;

/**
 * Signing in returns RESULT_OK to Settings, and with the trial running pushes the reminders made before.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInReturnsOkAndSyncsTheLocalReminders() throws Exception {
        ReminderRepository.signOut();
        // Clears the whole remote tree, so the reminder found later can only have come from the
        // sync after sign-in.
        FirebaseDatabase.getInstance().getReference().setValue(null, null);
        // Stored while signed out, so before sign-in it exists only locally.
        Reminder offline = ReminderRepository.saveReminder(newReminder("Made offline")).blockingFirst();
        // A running trial is what lets sign-in push local reminders.
        TrialManager.initTrial(app);

        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Idling lets the sign-in work queued on the main looper run and the activity finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ReminderRepository.isLoggedIn());
        // Polls until the reminder with the offline id appears remotely.
        waitFor(() -> remoteReminder(offline.getId()) != null);
    }
}
