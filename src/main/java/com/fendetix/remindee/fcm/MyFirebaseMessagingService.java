/*
 * Handles incoming push messages and token refreshes: a payload is either a reminder sync request
 * or a promo. onMessageReceived reads the data map, and a reminder_id key takes priority and
 * starts an asynchronous fetch whose outcome is only logged by onReminderSynced or onSyncFailed.
 * Otherwise an is_promo key routes the payload to handlePromo. Exceptions thrown while dispatching
 * are recorded in Crashlytics instead of escaping the callback. onNewToken sends the new token to
 * the repository only when a user is logged in.
 */
package com.fendetix.remindee.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fendetix.promolibrary.Promo;
import com.fendetix.promolibrary.PromoManager;
import com.fendetix.remindee.data.models.Reminder;

import app.sync.ReminderRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String logTag = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Parses the payload's title, body and full map into a promo and shows it. Returns true only
     * when PromoManager produced a non-null promo, so a caller can tell whether the payload was
     * usable.
     */
    public static boolean handlePromo(Context context, Map<String, String> data) {
        Promo promo = PromoManager.parsePromo(data.get("title"), data.get("body"), data);
        if (promo != null) {
            Log.i(logTag, "Has promo..");

            PromoManager.showPromo(context, promo);

            return true;
        } else {
            Log.d(logTag, "Promo data looked to be invalid..");
            return false;
        }
    }

    private static void onReminderSynced(Reminder reminder) {
        Log.d(logTag, "Reminder synced..");
    }

    private static void onSyncFailed(Throwable e) {
        e.printStackTrace();

        Log.d(logTag, "Failed to sync..");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(logTag, "FCM received..");

        try {
            final Map<String, String> remoteData = remoteMessage.getData();

            // A payload with reminder_id is treated only as a sync request and is never checked
            // for a promo, even when is_promo is also present.
            if (remoteData.containsKey("reminder_id")) {
                final String reminderId = remoteData.get("reminder_id");

                Log.d(logTag, "Found reminder id " + reminderId + ", attempting to sync..");

                // The fetch runs on the io scheduler and its result arrives on the main thread.
                // Both callbacks only log, and the returned subscription is not kept.
                ReminderRepository.fetchReminder(reminderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyFirebaseMessagingService::onReminderSynced, MyFirebaseMessagingService::onSyncFailed);
            } else {
                Log.d(logTag, "No reminder_id in payload..");

                // Only the presence of is_promo is checked, not its value. The boolean result of
                // handlePromo is ignored here.
                if (remoteData.containsKey("is_promo")) {
                    Log.d(logTag, "Checking for promo..");

                    handlePromo(this, remoteData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        Log.d(logTag, "Refreshed token..");

        // Without a logged-in user the refreshed token is not registered anywhere by this method.
        if (ReminderRepository.isLoggedIn()) {
            ReminderRepository.registerDevice(this, refreshedToken).subscribe();
        }
    }
}
