/*
 * Each test saves a one-shot place reminder, sets the GPS and network providers, and broadcasts
 * PROVIDERS_CHANGED_ACTION. With location off, notification 4 is posted and
 * LocationStatusListenerService is started and runs in the foreground. That service stays up
 * through changes that leave location off and stops itself once a provider comes back. With
 * location on, notification 4 is cleared and the reminder's geofence PendingIntent is registered
 * again.
 */
package com.fendetix.remindee.receivers;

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
import android.location.LocationManager;
import android.os.Looper;

import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.services.GeofenceTransitionsReceiver;
import com.fendetix.remindee.services.LocationStatusListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.helpers.Notifications;
import app.sync.ReminderRepository;

/**
 * With a place reminder pending, switching location off posts the location notification and starts
 * its listener; switching it back on stops the listener, clears the notification and applies the
 * reminder again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderChangedReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Returns the reminder id so callers can look up the PendingIntent keyed by its hashCode.
     */
    private String providersChange(boolean enabled) {
        Reminder reminder = new Reminder("Buy milk", null, null, new Date());
        reminder.setRecurring(Recurrence.NONE);
        // The GeoLocation makes this a place reminder, the kind the receiver acts on.
        reminder.setGeoLocation(new GeoLocation(51.5, -0.12, "Corner shop"));
        String id = ReminderRepository.saveReminder(reminder).blockingFirst().getId();
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        // Both providers are set to the same state, so location is plainly on or plainly off.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    @Test
    public void locationOffPostsTheNotificationAndItsListenerStopsWhenLocationIsBack() {
        providersChange(false);
        // Id 4 is the location notification, the same id the second test expects to be cleared.
        assertNotNull(shadowOf(notifications).getNotification(4));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationStatusListenerService.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent that was actually started; create() alone must
        // already put it in the foreground.
        LocationStatusListenerService service = Robolectric.buildService(LocationStatusListenerService.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // A change that leaves location off keeps the listener up.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Location is still off here, so the broadcast gives the service no reason to stop.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The location manager broadcasts the change itself.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The shadow location manager broadcasts the provider change itself; idling delivers it,
        // and the service stops once GPS is on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void locationBackOnClearsItAndAppliesThePlaceReminderAgain() {
        // Fine-location permission is granted so the reminder's geofence can be registered again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The notification is posted first so its removal can be observed.
        Notifications.showLocationNotification(app);
        String id = providersChange(true);
        assertNull(shadowOf(notifications).getNotification(4));
        // FLAG_NO_CREATE returns null unless a matching PendingIntent already exists, so a
        // non-null result shows the receiver registered one for GeofenceTransitionsReceiver with
        // request code id.hashCode().
        assertNotNull(PendingIntent.getBroadcast(app, id.hashCode(), new Intent(app, GeofenceTransitionsReceiver.class), PendingIntent.FLAG_NO_CREATE));
    }
}
