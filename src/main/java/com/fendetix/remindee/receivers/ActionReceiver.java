/*
 * Builds pending intents for a reminder notification's buttons and carries out the chosen action
 * when the broadcast comes back. Each create method wraps an explicit intent to
 * ActionDummyActivity that carries an action name and the reminder id, and that activity
 * rebroadcasts the intent here. onReceive validates the action and id, cancels the notification
 * tagged with the id and loads the reminder synchronously. It marks the reminder dismissed when
 * sync is enabled, then dispatches on the action string to open content, reschedule, open a file
 * or share media.
 */
package com.fendetix.remindee.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import utils.IntentHelper;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.snooze.RescheduleDialogActivity;

import app.helpers.FileHelper;
import app.helpers.Notifications;
import app.helpers.ReminderActions;

import app.sync.ReminderRepository;

import media.UriMimeTypes;

public class ActionReceiver extends BroadcastReceiver {
    private static final String logTag = ActionReceiver.class.getSimpleName();

    /**
     * Maps the reminder's content type to an app-chooser intent built from the URL that
     * ReminderActions extracts, with LOCATION and WEB_URL sharing one view intent. An empty URL or
     * any other content type leaves actionIntent null, so nothing is launched.
     */
    private void performDefaultAction(Context context, Reminder reminder) {
        Intent actionIntent = null;

        switch (reminder.getContentType(context)) {
            case EMAIL:
                final String emailAddress = ReminderActions.getContentUrl(context, reminder);
                if (!TextUtils.isEmpty(emailAddress))
                    actionIntent = Intent.createChooser(IntentHelper.createEmailIntent(emailAddress, null, null), context.getString(R.string.open_with));
                break;
            case LOCATION:
            case WEB_URL:
                final String locationUrl = ReminderActions.getContentUrl(context, reminder);
                if (!TextUtils.isEmpty(locationUrl))
                    actionIntent = Intent.createChooser(IntentHelper.createViewIntent(locationUrl), context.getString(R.string.open_with));
                break;
            case PHONE:
                final String phoneNumber = ReminderActions.getContentUrl(context, reminder);
                if (!TextUtils.isEmpty(phoneNumber))
                    actionIntent = Intent.createChooser(IntentHelper.createDialIntent(phoneNumber), context.getString(R.string.open_with));
                break;
            default:
                Log.d(logTag, "Unknown action..");
                break;
        }

        if (actionIntent != null) {
            launchActivity(context, actionIntent);
        }
    }

    /**
     * The four factories differ only in their action string. The action is part of a
     * PendingIntent's identity, so the time-based request code is what keeps two reminders'
     * same-action intents apart. This stops FLAG_UPDATE_CURRENT from overwriting one reminder's id
     * extra with another's.
     */
    public static PendingIntent createDoPendingIntent(Context context, Reminder reminder) {
        final Intent intent = createActionIntent(context, "ACTION_DO", reminder);

        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createOpenPendingIntent(Context context, Reminder reminder) {
        final Intent intent = createActionIntent(context, "ACTION_OPEN", reminder);

        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Targets ActionDummyActivity, not this receiver. onReceive reads the id back under the same
     * "id" key using getStringExtra.
     */
    private static Intent createActionIntent(Context context, String action, Reminder reminder) {
        Intent intent = new Intent(context, ActionDummyActivity.class);

        intent.setAction(action);
        intent.putExtra("id", reminder.getId());

        return intent;
    }

    public static PendingIntent createReschedulePendingIntent(Context context, Reminder reminder) {
        final Intent intent = createActionIntent(context, "ACTION_RESCHEDULE", reminder);

        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createSharePendingIntent(Context context, Reminder reminder) {
        final Intent intent = createActionIntent(context, "ACTION_SHARE", reminder);

        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void launchActivity(Context context, Intent intent) {
        // The context here belongs to a receiver, not an activity. Starting an activity from such
        // a context needs FLAG_ACTIVITY_NEW_TASK, and chooser intents go through the same path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Collapse the notification shade
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Log.d(logTag, "Triggered..");

        if (intent == null) {
            Log.d(logTag, "Intent was null..");

            return;
        }

        // Only an empty action stops here. An unrecognised non-empty action still cancels the
        // notification and marks the reminder dismissed, then matches no case below.
        if (TextUtils.isEmpty(intent.getAction())) {
            Log.d(logTag, "Action was null..");

            return;
        }

        final String id = intent.getStringExtra("id");

        if (TextUtils.isEmpty(id)) {
            Log.d(logTag, "Id was " + id + "..");

            return;
        }

        // The notification is cancelled by using the id as its tag before the lookup, so it
        // disappears even when the reminder no longer exists.
        Notifications.cancelNotificationByTag(context, id);

        // blockingFirst(null) waits on this thread for the repository's first emission and yields
        // null if the stream completes empty.
        Reminder reminder = ReminderRepository.getReminder(id)
                .blockingFirst(null);

        if (reminder != null) {
            if (ReminderRepository.isSyncEnabled()) {
                ReminderRepository.markReminderDismissed(reminder);
            }

            Intent newIntent = null;

            switch (intent.getAction()) {
                // Returns directly because performDefaultAction launches its own intent and does
                // its own null check.
                case "ACTION_DO":
                    performDefaultAction(context, reminder);
                    return;
                case "ACTION_RESCHEDULE":
                    Log.d(logTag, "Launching snooze dialog for reminder " + id + "..");

                    newIntent = RescheduleDialogActivity.createIntent(context, reminder);
                    break;
                case "ACTION_OPEN":
                    Log.d(logTag, "Launching open dialog for reminder " + id + "..");

                    // This case opens the file itself and leaves newIntent null, so the launch
                    // step below and its error toast are skipped.
                    FileHelper.openFile(context, reminder.getMediaUri(), reminder.getDeviceNameWithMedia(), reminder.getDeviceIdWithMedia());
                    break;
                case "ACTION_SHARE":
                    Log.d(logTag, "Launching share dialog for reminder " + id + "..");

                    // The MIME type derived from the media URI goes into the share intent so that
                    // receiving apps can match it.
                    final String contentType = UriMimeTypes.getMimeType(context, reminder.getMediaUri());

                    newIntent = IntentHelper.createShareIntent(context, reminder.getMediaUri(), null, contentType);
                    break;
            }

            // Only the reschedule and share cases reach this point with an intent. A failed
            // launch, such as when no activity can handle the intent, shows a generic error toast
            // instead of propagating.
            if (newIntent != null) {
                try {
                    launchActivity(context, newIntent);
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Log.d(logTag, "Reminder " + id + " not found..");
        }
    }
}
