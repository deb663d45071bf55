/*
 * Schedules and cancels how reminders are delivered. A time reminder becomes an AlarmManager
 * broadcast to AlarmReceiver, identified by a PendingIntent whose request code is the hashCode of
 * the reminder id. A location reminder becomes a geofence through GeofenceHelper, and a trigger
 * reminder is handed to ReceiverService for Bluetooth or Wi-Fi. applyReminder always cancels the
 * previous setup before it picks one of these paths. Each alarm's first trigger time is saved in
 * Prefs under "reminder_" plus its id, and the trial-expiry alarm uses its own receiver and fixed
 * request code.
 */
package app.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.receivers.AlarmReceiver;
import com.fendetix.remindee.receivers.TrialExpiredReceiver;
import com.fendetix.remindee.services.ReceiverService;

import utils.PermissionUtils;
import app.common.Prefs;

import java.util.Calendar;

public class ReminderAlarms {
    private static final String TAG = "ReminderAlarms";

    /**
     * Cancels the alarm and geofence for the reminder in every case. For trigger reminders it then
     * asks ReceiverService to refresh the matching listener; other trigger types are only logged.
     */
    public static void cancelReminder(Context context, Reminder item) {
        cancelAlarm(context, item.getId());
        if (item.isTrigger()) {
            switch (item.getTrigger().getTriggerType()) {
                case BLUETOOTH:
                    ReceiverService.startBluetoothRefresh(context);
                    break;
                case WIFI:
                    ReceiverService.startWifiRefresh(context);
                    break;
                default:
                    Log.e(TAG, "Trigger unknown!");
                    break;
            }
        }
    }

    /**
     * Rebuilds the same PendingIntent that scheduling used, because AlarmManager matches on
     * component and request code and ignores extras. The geofence under the same id is removed as
     * well.
     */
    public static void cancelAlarm(Context context, String itemId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = buildAlarmIntent(context, itemId);
        alarmManager.cancel(intent);
        GeofenceHelper.removeGeofence(context, itemId);
        Log.d(TAG, "Cancelled alarm " + itemId + "..");
    }

    private static PendingIntent buildAlarmIntent(Context context, String id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        return PendingIntent.getBroadcast(context, id.hashCode(), intent, 0);
    }

    /**
     * Advances the alarm towards the first time in the future, in at most 25 steps.
     *
     * @param alarmTime Input alarm time.
     * @param interval  Interval for math.
     * @return The advanced alarm time.
     */
    public static long advanceToFuture(long alarmTime, long interval) {
        // Limit the search to 25 times
        int numLoops = 0;
        // While we have not found a time in the future
        while (alarmTime - System.currentTimeMillis() <= 0 && numLoops < 25) {
            // Add that interval time
            alarmTime += interval;
            numLoops++;
        }
        // Example: with alarmTime 250,000 ms in the past and an interval of 100,000, three steps
        // give a time 50,000 ms ahead. After 25 steps the value is returned even if it is still in
        // the past, and an interval of 0 leaves it unchanged.
        return alarmTime;
    }

    private static String getPrefKey(String reminderId) {
        return "reminder_" + reminderId;
    }

    public static void scheduleReminder(Reminder item, Context context) {
        ReminderAlarms.applyReminder(item, context);
    }

    private static void setAlarm(Context context, String id, long alarmTime,
                                 boolean repeating, long interval) {
        setAlarmWithIntent(context, id, alarmTime, repeating, interval, buildAlarmIntent(context, id));
    }

    /**
     * A non-repeating alarm keeps the given time, and AlarmManager fires one whose time has
     * already passed right away. RTC alarms do not wake the device. The value saved in Prefs is
     * the time actually passed to AlarmManager, after any advancing.
     */
    private static void setAlarmWithIntent(Context context, String id, long alarmTime,
                                           boolean repeating, long interval, PendingIntent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (repeating) {
            // Move the first trigger into the future
            alarmTime = advanceToFuture(alarmTime, interval);
            alarmManager.setRepeating(AlarmManager.RTC, alarmTime, interval, intent);
         // Or just set the alarm once
        } else {
            alarmManager.set(AlarmManager.RTC, alarmTime, intent);
        }

        // Set to preferences
        Prefs.putLong(context, getPrefKey(id), alarmTime);
    }

    @SuppressLint("MissingPermission")
    public static void applyReminder(Reminder item, Context context) {
        cancelReminder(context, item); // First cancel the previous instance

        GeofenceHelper.removeGeofence(context, item.getId()); // Remove any existing geofence

        if (item.isTrigger()) {
            switch (item.getTrigger().getTriggerType()) {
                case BLUETOOTH:
                    ReceiverService.requestBluetooth(context);
                    break;
                case WIFI:
                    ReceiverService.requestWifi(context);
                    break;
                default:
                    Log.e(TAG, "Trigger unknown!");
                    break;
            }
        } else if (!item.isGeoLocation()) {
            // getRecurring() must return a non-null value even for one-off reminders, because
            // getMillis() is called on it whatever isRecurring() returns.
            setAlarm(context, item.getId(), item.getDateToRemind().getTime(), item.isRecurring(), item.getRecurring().getMillis());

        } else { // Otherwise, must have a geo reminder
            // Check for permissions
            if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.e(TAG, "Unable to set geo reminder, no permission..");
                return;
            }
            GeofenceHelper.addGeofence(context, item.getId(), item.getGeoLocation().getLat(), item.getGeoLocation().getLng());
        }

    }

    /**
     * Schedules a one-off broadcast to TrialExpiredReceiver 14 days after the trial end time.
     * Calendar.add carries across year ends, so day 360 of a 365-day year becomes day 9 of the
     * next year.
     */
    public static void scheduleTrialExpiry(Context context) {
        long expiry = TrialManager.getTrialEndTime(context);
        // Move two weeks ahead
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(expiry);
        cal.add(Calendar.DAY_OF_YEAR, 14);
        long firstTime = cal.getTimeInMillis();

        // cancelTrialExpiry must build its PendingIntent with this same receiver and request code
        // for the cancel to match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, -1517098344,
                new Intent(context, TrialExpiredReceiver.class), 0);

        setAlarmWithIntent(context, "ID_TRIAL_EXPIRED", firstTime, false, 0, pendingIntent);
    }

    /**
     * Cancels the alarm scheduleTrialExpiry set; it needs the same receiver and request code.
     */
    public static void cancelTrialExpiry(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(context, -1517098344,
                new Intent(context, TrialExpiredReceiver.class), 0));
    }

}
