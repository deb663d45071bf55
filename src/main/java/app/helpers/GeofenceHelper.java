/*
 * Registers and removes enter-only geofences through Google Play services' GeofencingClient, and
 * reports whether device location is switched on. addGeofence sends its broadcast to
 * GeofenceTransitionsReceiver with the given id as an extra. The PendingIntent's request code is
 * derived from that same id, and removal also uses the string id. If adding a fence fails because
 * the geofence service is unavailable, the location notification from Notifications is still
 * shown.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.fendetix.remindee.services.GeofenceTransitionsReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import utils.BuildChecks;

public class GeofenceHelper {
    private static final String TAG = "GeofenceHelper";

    @SuppressLint("MissingPermission")
    public static void addGeofence(Context context, String id, double lat, double lng) {

        // The expiry is the gap between now and the same clock time tomorrow. This is normally
        // 86,400,000 ms, but it is longer or shorter across a daylight-saving change.
        Calendar calendar = Calendar.getInstance();

        // set the geofence to last for atleast 1 day
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        // The circular region has a 500 metre radius around lat/lng, and only entering it triggers
        // the receiver.
        Geofence fence = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(lat, lng, 500)
                // let it persist for atleast a day
                .setExpirationDuration(calendar.getTimeInMillis() - System.currentTimeMillis())
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build();

        // INITIAL_TRIGGER_ENTER fires at once if the device is already inside the circle when the
        // fence is added.
        GeofencingRequest fenceRequest = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(fence)
                .build();

        Intent transitionIntent = new Intent(context, GeofenceTransitionsReceiver.class);
        transitionIntent.putExtra("id", id);

        // The request code is id.hashCode() and FLAG_UPDATE_CURRENT is set. Adding a fence again
        // for the same id therefore reuses the same PendingIntent and updates its extras instead
        // of creating another.
        PendingIntent transitionPendingIntent = PendingIntent.getBroadcast(context,
                id.hashCode(),
                transitionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        getGeofencingClient(context).addGeofences(fenceRequest, transitionPendingIntent)
                .addOnSuccessListener(ignoredVoid -> onGeofenceAdded(lat, lng, ignoredVoid))
                .addOnFailureListener(exception -> onGeofenceFailed(context, exception));
    }


    private static GeofencingClient getGeofencingClient(Context context) {
        return LocationServices.getGeofencingClient(context);
    }

    public static boolean isLocationEnabled(Context context) {
        // Before P, the LOCATION_MODE setting is read. Any mode other than high accuracy or
        // battery saving, such as sensors-only or off, counts as disabled, and a missing setting
        // returns false.
        if (BuildChecks.isBeforeP()) {
            int locationMode;

            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                        || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            // From P on, location counts as enabled if either the GPS provider or the network
            // provider is on.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            }

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return true;
            }

            return false;
        }
    }

    private static void onGeofenceAdded(double lat, double lng, Void ignoredVoid) {
        Log.d(TAG, "Fence added for lat: " + lat + ", lng: " + lng + "..");
        // Geofence added.
    }

    // Failed to add geofence.
    private static void onGeofenceFailed(Context context, Exception e) {
        // we still need to show notification
        if (e instanceof ApiException
                && ((ApiException) e).getStatusCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
            // Only GEOFENCE_NOT_AVAILABLE, which Play services typically reports when location
            // access is off, shows the notification; other failures are only logged.
            Notifications.showLocationNotification(context);
        }

        e.printStackTrace();

        Log.d(TAG, "Fence failed to add..");
    }

    /**
     * Wraps the single id in a list so that all removals go through removeGeofences.
     */
    public static void removeGeofence(Context context, String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);

        removeGeofences(context, ids);
    }

    @SuppressLint("MissingPermission")
    public static void removeGeofences(Context context, List<String> ids) {
        // The returned Task has no listeners, so the outcome of the removal is not reported.
        getGeofencingClient(context).removeGeofences(ids);
    }
}
