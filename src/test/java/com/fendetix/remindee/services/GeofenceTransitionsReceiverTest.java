/*
 * Checks that entering a geofence fires a place reminder. Each test saves the reminder through
 * ReminderRepository and applies it with ReminderAlarms, which registers a broadcast PendingIntent
 * for GeofenceTransitionsReceiver. It then sends that PendingIntent an entry event built the way
 * Play services builds one, with each fence marshalled into a parcel byte array. The PendingIntent
 * is found by the reminder id's hash code, and so is the notification the firing posts. Results
 * are read back from the repository rather than from the in-memory copy. The main looper is idled
 * after applying and after sending, so posted work runs before the assertions.
 */
package com.fendetix.remindee.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;

/**
 * Saving a place reminder asks Play services for its fence (there are none here, so the request
 * fails quietly); entering the fence fires the reminder, cancelling a one-shot one or moving a
 * recurring one on.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionsReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Saves and applies a place reminder, then enters its fence as Play services reports it: through the fence's PendingIntent.
     */
    private Reminder arrive(Recurrence recurrence) throws Exception {
        // A null place date leaves the fence due now, so the entry below fires it; the last test
        // passes a future date to get a fence that is not due.
        Reminder reminder = save(recurrence, null);
        enter(reminder, reminder);
        // The notification is posted under the reminder id's hash code, the same number used as
        // the PendingIntent request code.
        assertNotNull(shadowOf(notifications).getNotification(reminder.getId().hashCode()));
        // The receiver writes the fired state to the repository, so the copy returned by save is
        // stale and the stored one is fetched.
        return ReminderRepository.getReminder(reminder.getId()).blockingFirst();
    }

    private Reminder save(Recurrence recurrence, Date placeDate) {
        // Registering a geofence on Android requires fine location, so it is granted before
        // applyReminder runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Reminder reminder = new Reminder("Buy milk", null, null, new Date());
        reminder.setRecurring(recurrence);
        reminder.setGeoLocation(new GeoLocation(51.5, -0.12, "Corner shop"));
        // A date three days ahead makes this fence not due today.
        reminder.getGeoLocation().setDateToRemind(placeDate);
        // The returned reminder is used from here on, because every later lookup goes by its id.
        reminder = ReminderRepository.saveReminder(reminder).blockingFirst();
        ReminderAlarms.applyReminder(reminder, app);
        shadowOf(Looper.getMainLooper()).idle();
        return reminder;
    }

    /**
     * One entry event, sent through the first reminder's fence PendingIntent, for the fences of all the reminders.
     */
    private void enter(Reminder first, Reminder... entered) throws Exception {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only finds the
        // one applyReminder registered for this request code and receiver class; a missing one
        // fails at the next line.
        PendingIntent fence = PendingIntent.getBroadcast(app, first.getId().hashCode(),
                new Intent(app, GeofenceTransitionsReceiver.class), PendingIntent.FLAG_NO_CREATE);
        // The registered intent carries the reminder id, which is how the receiver knows which
        // reminder owns the PendingIntent.
        assertEquals(first.getId(), shadowOf(fence).getSavedIntent().getStringExtra("id"));
        assertNull(shadowOf(notifications).getNotification(4));

        // The geofence_list extra holds one marshalled parcel per fence, in the order given in
        // entered.
        ArrayList<byte[]> fences = new ArrayList<>();
        for (Reminder reminder : entered) {
            // marshall returns the bytes as an array of their own, so the parcel can be recycled
            // right after.
            Parcel parcel = Parcel.obtain();
            ((Parcelable) new Geofence.Builder().setRequestId(reminder.getId()).setCircularRegion(51.5, -0.12, 500)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()).writeToParcel(parcel, 0);
            fences.add(parcel.marshall());
            parcel.recycle();
        }
        // The extras of the fill-in intent are merged into the saved intent, so the receiver sees
        // the id extra together with the transition, the fence list and the triggering location.
        fence.send(app, 0, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", new Location("fused")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteringFiresAndCancelsAOneShotReminder() throws Exception {
        // Recurrence.NONE marks a one-shot reminder, which is cancelled once it has fired.
        assertTrue(arrive(Recurrence.NONE).isCancelled());
    }

    @Test
    public void enteringMovesARecurringReminderToItsNextDay() throws Exception {
        Reminder stored = arrive(Recurrence.DAILY);
        assertFalse(stored.isCancelled());
        // The bound is 23 hours rather than 24 because the next day's time is taken from the
        // reminder's own time. For example, a reminder created at 10:00:00 moves to 10:00:00 the
        // next day, and checking at 10:00:01 leaves 23 h 59 m 59 s, which fails "> 24 h" but
        // passes "> 23 h".
        assertTrue(stored.getGeoLocation().getDateToRemind().getTime() > System.currentTimeMillis() + TimeUnit.HOURS.toMillis(23));
    }

    @Test
    public void aFenceNotDueTodayLetsTheEventsOtherFencesFire() throws Exception {
        Reminder later = save(Recurrence.NONE, new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3)));
        Reminder now = save(Recurrence.NONE, null);
        // One event sent through later's PendingIntent lists both fences, with later first, so the
        // receiver must skip the fence that is not due and still handle now.
        enter(later, later, now);
        assertNull(shadowOf(notifications).getNotification(later.getId().hashCode()));
        assertNotNull(shadowOf(notifications).getNotification(now.getId().hashCode()));
        // Only the due fence fires, and as a one-shot reminder it ends cancelled; later stays
        // without a notification.
        assertTrue(ReminderRepository.getReminder(now.getId()).blockingFirst().isCancelled());
    }
}
