/*
 * Runs ReminderRepository against the Firebase Realtime Database. It signs in anonymously and
 * starts a trial, which together allow remote writes. Each test begins signed out with the remote
 * tree emptied. The static helpers read the tree under reminders/<userId>/<id>, either raw to see
 * what is stored or as Reminder to see what the app reads, and waitFor turns the main looper until
 * asynchronous work lands; they are public so other tests can reuse them. The tests cover
 * encryption, following archive and delete, nothing written when signed out or after the trial,
 * two-way sync, and change streams ending at sign out.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.helpers.TrialManager;
import app.helpers.TrialManagerTest;
import io.reactivex.observers.TestObserver;

/**
 * With a signed-in user and a running trial, ReminderRepository writes reminders to the remote store, encrypted, and
 * brings remote and local together; signed out or with the trial over it writes nothing there.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Signs out and empties the remote store, which outlive a test.
     */
    @Before
    public void resetCloud() {
        ReminderRepository.signOut();
        // Writing null at the root removes the whole tree; the second null means no completion
        // listener.
        FirebaseDatabase.getInstance().getReference().setValue(null, null);
    }

    /**
     * The remote store's data at path, read once.
     */
    private static DataSnapshot snapshot(String path) {
        // The one-element array lets the anonymous listener hand its snapshot back to this method.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Callers read this straight after their write; the result is whatever the listener has
        // delivered by then.
        return read[0];
    }

    /**
     * The remote store's data at path, as plain maps and values.
     */
    public static Object remote(String path) {
        return snapshot(path).getValue();
    }

    /**
     * The signed-in user's stored reminder with that id.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> remoteReminder(String id) {
        // The path is keyed by the signed-in user's id, so it names only that user's copy; it is
        // null when nothing is stored there.
        return (Map<String, Object>) remote("reminders/" + ReminderRepository.getUserId() + "/" + id);
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep make the five-second limit; each round first runs queued
        // main-thread work, so callbacks posted there can land.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the limit passed without the condition ever holding.
        assertTrue(condition.getAsBoolean());
    }

    public static Reminder newReminder(String title) {
        // Due one minute ahead, with recurrence set explicitly.
        Reminder reminder = new Reminder(title, "a note", "some text", new Date(System.currentTimeMillis() + 60_000));
        reminder.setRecurring(Recurrence.NONE);
        return reminder;
    }

    private void signInWithTrial() {
        // Remote writes need both a user and a running trial; the second test shows that nothing
        // is written without them.
        FirebaseAuth.getInstance().signInAnonymously();
        TrialManager.initTrial(app);
    }

    /**
     * The stored reminder read back as the app reads it.
     */
    private static Reminder readBack(String id) {
        // Reading through Reminder gives the plain title back, while the raw map holds a different
        // value.
        return snapshot("reminders/" + ReminderRepository.getUserId() + "/" + id).getValue(Reminder.class);
    }

    private List<Reminder> local() {
        return ReminderRepository.observeAllRemindersOnce().blockingFirst();
    }

    @Test
    public void syncOnStoresEncryptedRemindersAndFollowsArchiveAndDelete() {
        signInWithTrial();
        Reminder saved = ReminderRepository.saveReminder(newReminder("Dentist")).blockingFirst();

        Map<String, Object> stored = remoteReminder(saved.getId());
        // The raw title differs from the plain text, so it is stored encrypted, while the time is
        // stored as plain milliseconds.
        assertNotEquals("Dentist", stored.get("title"));
        assertEquals(saved.getDateToRemind().getTime(), stored.get("dateToRemind"));
        assertEquals("Dentist", readBack(saved.getId()).getTitle());
        assertEquals("a note", readBack(saved.getId()).getNote());

        saved.setCancelled(true);
        ReminderRepository.updateReminder(saved).blockingFirst();
        // Archiving also updates the cancelled flag on the remote copy.
        assertEquals(true, remoteReminder(saved.getId()).get("cancelled"));

        ReminderRepository.deleteReminders(app, Collections.singletonList(saved)).blockingFirst();
        // Deleting removes both the remote node and the local row.
        assertNull(remoteReminder(saved.getId()));
        assertTrue(local().isEmpty());
    }

    @Test
    public void signedOutOrTrialOverWritesNothingRemotely() {
        // Signed out, the reminder is saved locally only and nothing appears under reminders.
        ReminderRepository.saveReminder(newReminder("Signed out")).blockingFirst();
        assertNull(remote("reminders"));

        FirebaseAuth.getInstance().signInAnonymously();
        // A trial started fifteen days back is over, so remote writes stay off even though a user
        // is signed in.
        TrialManagerTest.startTrialDaysAgo(app, 15);
        TrialManager.initTrial(app);
        Reminder saved = ReminderRepository.saveReminder(newReminder("Trial over")).blockingFirst();
        ReminderRepository.updateReminder(saved).blockingFirst();
        // Both bulk operations report false when they do nothing remotely.
        assertFalse(ReminderRepository.pushAllReminders().blockingFirst());
        assertFalse(ReminderRepository.processDeletes(app).blockingFirst());
        assertNull(remote("reminders"));
        // Both reminders still exist locally.
        assertEquals(2, local().size());
    }

    @Test
    public void syncAllPushesLocalAndPullsRemoteThenRemoteDeletesApplyHere() throws Exception {
        // Saved before sign-in, so it exists only locally until the sync pushes it.
        Reminder offline = ReminderRepository.saveReminder(newReminder("Made offline")).blockingFirst();
        signInWithTrial();
        Reminder elsewhere = newReminder("Made elsewhere");
        elsewhere.setId("other-device");
        // Written straight to the remote store under a fixed id, as another device would write it.
        RemoteReminders.saveRemote(elsewhere).blockingFirst();

        ReminderRepository.syncIfSignedIn();
        // The sync runs asynchronously: wait until the offline reminder is remote and the remote
        // one is local, two rows in all.
        waitFor(() -> remoteReminder(offline.getId()) != null && local().size() == 2);
        assertTrue(local().stream().anyMatch(r -> "Made elsewhere".equals(r.getTitle())));

        // Removes the remote copy directly; processDeletes then finds it gone, deletes the local
        // row and reports true.
        FirebaseDatabase.getInstance().getReference("reminders").child(ReminderRepository.getUserId())
                .child("other-device").setValue(null, null);
        assertTrue(ReminderRepository.processDeletes(app).blockingFirst());
        // Only the offline reminder remains, equal to the one saved first.
        assertEquals(Collections.singletonList(offline), local());
    }

    @Test
    public void changeStreamsFollowTheRemoteStoreUntilSignOut() {
        signInWithTrial();
        // Subscribing before the save lets the streams see its events.
        TestObserver<Reminder> changed = ReminderRepository.observeChangedReminders().test();
        TestObserver<Reminder> removed = ReminderRepository.observeRemovedReminders().test();

        Reminder saved = ReminderRepository.saveReminder(newReminder("Gym")).blockingFirst();
        // A save shows up once in the changed stream and not at all in the removed one.
        changed.assertValueCount(1);
        assertEquals("Gym", changed.values().get(0).getTitle());
        removed.assertNoValues();

        ReminderRepository.deleteReminders(app, Collections.singletonList(saved)).blockingFirst();
        // The removed stream gives the deleted reminder, equal to the saved object.
        removed.assertValue(saved);

        ReminderRepository.signOut();
        // Signing out completes both streams.
        changed.assertComplete();
        removed.assertComplete();
    }

}
