/*
 * Builds and posts the app's notifications and keeps their notification channels. ensureChannel
 * creates each known channel id on first use and returns it (null below Oreo), newBuilder applies
 * the shared reminder styling, and each show method posts under a fixed id: 2 clipboard, 3
 * shortcut, 4 location, 5 trial expired, the reminder id's hash for reminders, so posting again
 * replaces the earlier notification. Foreground services get a low-priority notification in a
 * shared channel group. wakeScreen turns the display on with a wake lock that an RxJava timer
 * releases.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.MediaType;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.receivers.DismissReceiver;
import com.fendetix.remindee.receivers.OpenContentReceiver;
import com.fendetix.remindee.receivers.TrialExpiredReceiver;
import com.fendetix.remindee.services.LocationStatusListenerService;
import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivity;

import androidx.core.content.ContextCompat;
import media.ThumbnailLoader;
import io.reactivex.Observable;
import app.sync.ReminderRepository;
import utils.BuildChecks;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Notifications {
    /**
     * Serves as both the log tag and the wake lock tag.
     */
    private final static String logTag = "Notifications";

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    public static void cancelNotificationByTag(Context context, String tag) {
        // Matches showReminderNotification, which posts under reminder.getId().hashCode(), when
        // the tag equals that id.
        Notifications.cancelNotification(context, tag.hashCode());
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannelGroup(Context context) {
        // Channel groups exist only from Oreo on; earlier versions return at once.
        if (!BuildChecks.isOreoOrAbove()) return;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        List<NotificationChannelGroup> groups = nm.getNotificationChannelGroups();

        // The group is created only while the app has no groups at all, so once any group exists
        // later calls do nothing.
        if (groups.isEmpty()) {
            String name = context.getString(R.string.notification_group_ongoing);
            nm.createNotificationChannelGroup(new NotificationChannelGroup("com.fendetix.remindee_2", name));
        }
    }

    /**
     * Shared defaults for reminder-style posts: removed on tap, not ongoing, category "reminder",
     * the dark primary accent and the notification icon. Callers change fields afterwards; the
     * trial notification, for example, sets ongoing back to true.
     */
    private static NotificationCompat.Builder newBuilder(Context context, String chanId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chanId)
                .setAutoCancel(true)
                .setOngoing(false)
                .setCategory("reminder")
                .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                .setSmallIcon(R.drawable.ic_notification);

        // Where BuildChecks.supportsHeadsUp holds, the post gets high priority plus an empty
        // vibration pattern; otherwise default priority.
        if (BuildChecks.supportsHeadsUp()) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setVibrate(new long[]{});
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        return builder;
    }

    @SuppressLint("NewApi")
    public static String ensureChannel(Context context, String channelId) {
        // Returns null below Oreo, and the compat builder then receives null as channel id;
        // channels do not apply on those versions.
        if (!BuildChecks.isOreoOrAbove()) return null;

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // An existing channel is returned as it is, so changes to the settings below only take
        // effect where the channel has not yet been created; the platform keeps most settings of a
        // created channel.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {

            String channelName;
            String channelDescription;

            // Stays IMPORTANCE_NONE for the service channel. The three reminder channels use
            // IMPORTANCE_DEFAULT and the shortcut channel IMPORTANCE_MIN.
            int channelImportance = NotificationManager.IMPORTANCE_NONE;

            // Name, description and importance per known id; any other id throws RuntimeException,
            // so a new channel id needs a case here.
            switch (channelId) {
                case "reminder_channel_2":
                    channelName = context.getString(R.string.notif_channel_name);
                    channelDescription = context.getString(R.string.channel_description);
                    channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case "reminder_silent_channel_2":
                    channelName = context.getString(R.string.notif_channel_name);
                    channelDescription = context.getString(R.string.channel_description);
                    channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case "reminder_custom_channel_2":
                    channelName = context.getString(R.string.notif_channel_name);
                    channelDescription = context.getString(R.string.channel_description);
                    channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case "service_channel_17022018_5":
                    channelName = context.getString(R.string.notif_channel_foreground_name);
                    channelDescription = context.getString(R.string.notif_channel_foreground_desc);
                    break;
                case "shortcut_channel":
                    channelName = context.getString(R.string.notif_shortcut_title);
                    channelDescription = context.getString(R.string.notif_shortcut_text);
                    channelImportance = NotificationManager.IMPORTANCE_MIN;
                    break;
                default:
                    throw new RuntimeException("Unknown channel id");
            }


            channel = new NotificationChannel(channelId, channelName, channelImportance);
            channel.setDescription(channelDescription);

            // The custom channel gets no sound because showReminderNotification plays the chosen
            // ringtone itself from Oreo on. The shortcut channel also takes the default branch, so
            // it gets lights in the primary color and keeps the default sound.
            switch (channelId) {
                // no lights, no vibration
                case "service_channel_17022018_5":
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    channel.setImportance(NotificationManager.IMPORTANCE_NONE);
                    break;
                default:
                    // enable lights
                    if (!channelId.equals("reminder_silent_channel_2"))
                        channel.enableLights(true);
                    // make sure to customize the color
                    if (!channelId.equals("reminder_silent_channel_2"))
                        channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    // set null sound if silent or use custom
                    if (channelId.equals("reminder_silent_channel_2") || channelId.equals("reminder_custom_channel_2"))
                        channel.setSound(null, null);
            }

            // Created once per id; the next call finds it through getNotificationChannel and skips
            // this block.
            notificationManager.createNotificationChannel(channel);
        }

        // return id of the channel
        return channel.getId();
    }

    /**
     * Tapping opens CreateReminderDialogActivity with the serialized text; with
     * FLAG_UPDATE_CURRENT and request code 0, a newer call replaces the extras of the pending
     * intent.
     */
    public static void showClipboardNotification(Context context, String serialized) {
        // pending intent for going to app
        Intent launchNotifIntent = CreateReminderDialogActivity.createIntent(context, serialized);
        // FLAG_ONE_SHOT: the pending intent can be used for one tap only.
        // FLAG_UPDATE_CURRENT: a newer copy replaces the text of the one still pending.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0, launchNotifIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // set notif text
        String text = context.getString(R.string.notif_clipboard_text);
        String title = context.getString(R.string.notif_clipboard_title);

        // setTimeoutAfter(5000) removes the notification after five seconds on versions that
        // support notification timeouts.
        NotificationCompat.Builder builder = newBuilder(context, ensureChannel(context, "reminder_channel_2"))
                .setContentIntent(launchPendingIntent)
                .setTimeoutAfter(5000L)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 2, so a new clipboard prompt replaces the previous one.
        manager.notify(2, builder.build());
    }

    public static void showLocationNotification(Context context) {
        // Tapping opens the system location settings screen; FLAG_ONE_SHOT allows that intent to
        // be sent once.
        Intent launchNotifIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0,
                launchNotifIntent, PendingIntent.FLAG_ONE_SHOT);

        String text = context.getString(R.string.notif_geo_text);
        String title = context.getString(R.string.notif_geo_title);

        NotificationCompat.Builder builder = newBuilder(context, ensureChannel(context, "reminder_silent_channel_2"))
                .setContentIntent(launchPendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 4 on the silent channel, so it makes no sound and a repeat post replaces it.
        manager.notify(4, builder.build());

        // listen for location status changes
        if (BuildChecks.isOreoOrAbove())
            LocationStatusListenerService.start(context);
    }

    /**
     * Built directly rather than through newBuilder, so it has no auto-cancel, accent color or
     * heads-up priority; createChannelGroup runs first so the group named in setGroup exists.
     */
    public static void startForegroundLocation(Service service) {
        createChannelGroup(service);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, ensureChannel(service, "service_channel_17022018_5"));
        builder.setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.location_listener_is_running))
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup("com.fendetix.remindee_2")
                .setPriority(NotificationCompat.PRIORITY_LOW);

        Notification notification = builder.build();
        // The id is the hash of the service's simple class name, so each service class keeps one
        // id and startForegroundMessage, using the same formula, replaces this notification's text
        // when called from the same service.
        service.startForeground(service.getClass().getSimpleName().hashCode(), notification);
    }

    /**
     * Same setup as startForegroundLocation, but with caller-supplied text and the reminder
     * category.
     */
    public static void startForegroundMessage(Service service, String message) {
        createChannelGroup(service);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, ensureChannel(service, "service_channel_17022018_5"));
        builder.setContentTitle(service.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory("reminder")
                .setGroup("com.fendetix.remindee_2");

        Notification notification = builder.build();
        service.startForeground(service.getClass().getSimpleName().hashCode(), notification);
    }


    /**
     * Tapping broadcasts to OpenContentReceiver with the reminder id; the request code is the id's
     * hash with FLAG_UPDATE_CURRENT, so each reminder has one tap intent whose extras are
     * refreshed on every post.
     */
    public static void showReminderNotification(Context context, Reminder reminder) {
        Intent notifIntent = new Intent(context, OpenContentReceiver.class);
        notifIntent.putExtra("id", reminder.getId());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                reminder.getId().hashCode(), notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        CharSequence text = ReminderActions.buildContentText(context, reminder);
        String title = ReminderActions.getTitleText(context, reminder);

        Uri sound = reminder.getRingtoneUri();
        // Sound is the reminder's own ringtone, else the app-wide custom one, else null. The
        // channel follows from it: a silent reminder uses the silent channel, otherwise a non-null
        // sound picks the custom channel and null the default one; e.g. a non-silent reminder
        // without its own ringtone but with a custom app ringtone lands on the custom channel.
        sound = sound != null ? sound :
                ReminderRepository.getCustomRingtone(context);

        // build the actual notification
        NotificationCompat.Builder builder = newBuilder(context,
                reminder.isSilent() ?
                        ensureChannel(context, "reminder_silent_channel_2") :
                        (sound != null) ?
                                ensureChannel(context, "reminder_custom_channel_2") :
                                ensureChannel(context, "reminder_channel_2"))
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        // only add title and content text if not empty
        if (!TextUtils.isEmpty(title))
            builder.setContentTitle(title);
        if (!TextUtils.isEmpty(text))
            builder.setContentText(text);

        // alertOp stays 0 except when the reminder is neither silent nor has a sound, where it
        // becomes DEFAULT_SOUND; a chosen sound is therefore never paired with the default one.
        int alertOp = 0;

        if (reminder.isSilent()) {
            // Silent mode plays no sound, no vibrate
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        } else if (sound != null) {
            // Oreo and above play the sound manually after notifying
            if (!BuildChecks.isOreoOrAbove())
                // pre-Oreo sets the sound on the builder
                builder.setSound(sound);
        } else {
            // fall back to the default sound
            alertOp = NotificationCompat.DEFAULT_SOUND;
        }

        // A colour of 0 counts as unset: the reminder's 0 falls back to the repository colour, and
        // if that is also 0 no lights are set. Below Oreo the LED blinks 500 ms on and 500 ms off;
        // from Oreo on lights come from the channel.
        int ledColor = reminder.getLedColor();
        if (ledColor == 0)
            ledColor = ReminderRepository.getCustomLedColor(context);

        // set color before o
        if (ledColor != 0 && !BuildChecks.isOreoOrAbove())
            builder.setLights(ledColor, 500, 500);

        // Only DEFAULT_SOUND or nothing is requested here, so the lights and custom sound set
        // above stay in place.
        builder.setDefaults(alertOp);

        // show the image and title when expanded
        if (reminder.getContentType(context) == MediaType.IMAGE) {
            // A 400 by 400 thumbnail is requested; if it loads, BigPictureStyle replaces the text
            // style and shows the title when expanded, and if it is null the text style stays.
            int requestSize = 400;
            Bitmap bitmap = ThumbnailLoader.loadBitmap(context, reminder.getMediaUri(),
                    requestSize, requestSize);

            if (bitmap != null)
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title));
        }

        // ReminderActions adds the action buttons after the style is final.
        ReminderActions.addNotificationActions(context, builder, reminder);

        // for sync to know if this reminder is dismissed
        if (ReminderRepository.isSyncEnabled()) {
            Intent dismissIntent = new Intent(context, DismissReceiver.class);
            dismissIntent.putExtra("id", reminder.getId());

            // The cast keeps the low 32 bits of the current time, giving a request code that
            // changes from call to call; the delete intent is attached only with sync on, so
            // DismissReceiver hears when the user swipes the reminder away.
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                    (int) System.currentTimeMillis(), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(deletePendingIntent);
        }

        // Posted under the reminder id's hash, so reposting the same reminder replaces its
        // notification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ringtone of a reminder that is not silent is played only from Oreo on, after notify,
        // because there the custom channel has no sound of its own.
        manager.notify(reminder.getId().hashCode(), builder.build());

        // play sound for post-oreo
        if (sound != null && !reminder.isSilent() && BuildChecks.isOreoOrAbove())
            RingtoneManager.getRingtone(context, sound).play();
    }

    /**
     * A persistent create-reminder shortcut: ongoing, not removed on tap, minimum priority on the
     * shortcut channel, opening the create dialog with an empty serialized string.
     */
    public static void showShortcutNotification(Context context) {
        // pending intent for going to app
        Intent intent = CreateReminderDialogActivity.createIntent(context, "");

        // with overwrite for extra
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // set notif text
        String text = context.getString(R.string.notif_shortcut_text);
        String title = context.getString(R.string.notif_shortcut_title);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ensureChannel(context, "shortcut_channel"))
                .setOngoing(true)
                .setAutoCancel(false)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_notif_shortcut_create)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 3, so showing it again updates the existing shortcut.
        manager.notify(3, builder.build());
    }

    /**
     * Ongoing, so a swipe does not remove it; it goes away through the one-shot purchase tap or
     * through the no-thanks action, whose pending intent TrialExpiredReceiver supplies.
     */
    public static void showTrialExpiredNotification(Context context) {
        // show notif
        Intent purchaseIntent = TrialManager.createPurchaseIntent(context);
        PendingIntent purchasePending = PendingIntent.getActivity(context, 0, purchaseIntent, PendingIntent.FLAG_ONE_SHOT);

        // Fills the day-count placeholder in the message.
        int dayCount = 14;
        String msg = context.getString(R.string.trial_expired_notif_msg, dayCount);
        String title = context.getString(R.string.trial_expired_notif_title);

        int dismissIcon = R.drawable.ic_close;
        NotificationCompat.Action dismissAction = new NotificationCompat.Action(dismissIcon, context.getString(R.string.no_thanks), TrialExpiredReceiver.createDismissPendingIntent(context));

        NotificationCompat.Builder builder = newBuilder(context, ensureChannel(context, "reminder_silent_channel_2"))
                .addAction(dismissAction)
                .setContentIntent(purchasePending)
                .setContentTitle(title)
                .setOngoing(true)
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(5, builder.build());

        // Runs after notify, so TrialManager records the notification as shown once it has been
        // posted.
        TrialManager.markTrialExpiredNotifShown(context);

    }

    /**
     * Turns the screen on and releases the wake lock
     * after one second.
     */
    public static void wakeScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP with a screen-dim lock turns the display on at acquire; acquire is
        // called without a timeout, so the release comes from the timer below.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.SCREEN_DIM_WAKE_LOCK, Notifications.logTag);
        Log.d(Notifications.logTag, "Waking screen..");
        wakeLock.acquire();
        // Observable.timer emits once after one second on RxJava's computation scheduler; the
        // success callback releases the lock, and the error callback prints the stack trace.
        Observable.timer(1L, TimeUnit.SECONDS)
                .subscribe(
                        l -> releaseWakeLock(wakeLock, l),
                        Notifications::logError
                );
    }

    private static void releaseWakeLock(PowerManager.WakeLock wakeLock, Long aLong) {
        Log.d(Notifications.logTag, "Releasing wake lock..");
        wakeLock.release();
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
