/*
 * Handles geofencing broadcasts from Google Play services. Error events become a location warning
 * or a log line, and for enter transitions each triggering fence's reminder is looked up by the
 * fence's request id. A due reminder is either cancelled, if it is one-off, or moved forward by
 * its recurring days; it is then saved and shown as a notification. Its fence is removed unless
 * the reminder recurs. Repository calls block with blockingFirst, so every step runs in order on
 * the receiver's thread.
 */
package com.fendetix.remindee.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.receivers.AlarmReceiver;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import app.helpers.CalendarUtils;
import app.helpers.GeofenceHelper;
import app.helpers.Notifications;

import app.sync.ReminderRepository;

import java.util.Calendar;
import java.util.List;

public class GeofenceTransitionsReceiver extends BroadcastReceiver
{
    private static final String TAG = GeofenceTransitionsReceiver.class.getSimpleName();

    public GeofenceTransitionsReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "Triggered..");

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        if(event.hasError())
        {
            // Only GEOFENCE_NOT_AVAILABLE gets a user-facing notification; every error code,
            // including that one, is also logged.
            if(event.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)
            {
                Notifications.showLocationNotification(context);
                Log.d(TAG, "Geofence not available (location probably disabled)..");
            }

            Log.e(TAG, "Error occurred with code: "+event.getErrorCode()+"..");
        }
        else
        {
            // Any error-free event clears notification 4 before the transition is examined.
            Notifications.cancelNotification(context, 4);

            int geoFenceTransition = event.getGeofenceTransition();

            // Exit and dwell transitions fall to the else branch and are only logged.
            if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
            {
                List<Geofence> geofences = event.getTriggeringGeofences();

                for(Geofence fence : geofences)
                {
                    String id = fence.getRequestId();

                    if(!TextUtils.isEmpty(id))
                    {
                        // Waits for the repository's first emission; if the stream completes
                        // without one, reminder is null.
                        Reminder reminder = ReminderRepository.getReminder(id).blockingFirst(null);

                        // Stays true unless the reminder recurs, so a fence whose id matches no
                        // reminder is still removed.
                        boolean canDelete = true;

                        if(reminder != null)
                        {
                            if(reminder.getGeoLocation() != null && reminder.getGeoLocation().getDateToRemind() != null && !CalendarUtils.isPast(reminder.getGeoLocation().getDateToRemind()))
                            {
                                //The reminder has a date set and is not due today..
                                Log.d(TAG, "Fence with id " + id + " was triggered, but not required today..");
                                // Goes on with the next fence of the event; this fence stays registered.
                                continue;
                            }

                            if(!reminder.isRecurring())
                            {
                                reminder.setCancelled(true);
                            }
                            else if(reminder.getGeoLocation() != null)
                            {
                                //If the geofence is recurring, increment the date by the recurring days (in the geo location for the time to show)..
                                Calendar c = Calendar.getInstance();
                                // Counts from now, not from the old date: a 7-day recurrence
                                // triggered today sets the date to now plus 7 days, and the check
                                // above skips triggers until CalendarUtils.isPast accepts that
                                // date.
                                c.add(Calendar.DAY_OF_YEAR, reminder.getRecurring().getDays());

                                reminder.getGeoLocation().setDateToRemind(c.getTime());
                                canDelete = false;
                            }

                            // The save finishes before the notification is shown, since
                            // blockingFirst waits for it.
                            ReminderRepository.updateReminder(reminder).blockingFirst();
                            AlarmReceiver.showReminderNotification(context, id);
                        }

                        // A recurring reminder without a geo location leaves canDelete true, so
                        // its fence is removed as well.
                        if(canDelete)
                        {
                            GeofenceHelper.removeGeofence(context, id);
                            Log.d(TAG, "Fence with id " + id + " was removed..");
                        }
                    }

                    // Logged for each fence, including those with an empty id, but not for fences
                    // skipped by continue.
                    Log.d(TAG, "Fence with id " + id + " was triggered..");
                }
            }
            else
            {
                Log.e(TAG, "Transition type was invalid..");
            }
        }
    }
}
