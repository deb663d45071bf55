/*
 * Gives the app one entry point for reminders, settings flags and account state. Reminder changes
 * go to ReminderCache for the local database. When isSyncEnabled reports a signed-in user with
 * trial access, they also go to RemoteReminders; otherwise the remote step is replaced by an
 * Observable that just echoes a value. Saves and deletes run the remote step first and the local
 * one second, while updates run locally first and then push. Settings and one-time dialog flags
 * are plain preference keys read and written through Prefs, and processDeletes applies remote
 * pending changes locally and reschedules upcoming alarms.
 */
package app.sync;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import utils.BuildChecks;
import app.common.Prefs;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.fendetix.promolibrary.Promo;
import com.fendetix.promolibrary.PromoProvider;
import com.fendetix.promolibrary.PromoResult;
import com.fendetix.remindee.App;
import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.PlaceCacheResult;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.TriggerType;
import com.fendetix.remindee.fcm.NotificationTopic;
import com.fendetix.remindee.ui.settings.SettingType;

import app.helpers.ReminderAlarms;
import app.helpers.TrialManager;


import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.reminder.data.TypeConverters;

public class ReminderRepository {

    private static final String logTag = "ReminderRepository";

    public static void initialize() {
    }

    public static void clearLocalState() {
        RemoteReminders.clearLocal();
    }

    public static boolean isIntroShown(Context context) {
        return Prefs.getBoolean(context, "INTRO_SHOWN");
    }

    public static boolean isGdprAccepted(Context context) {
        // Consent counts as given only while the stored choice is true.
        return Prefs.getPreferences(context).getBoolean(SettingType.GDPR.name(), false);
    }

    public static void setIntroShown(Context context, boolean shown) {
        Prefs.putBoolean(context, "INTRO_SHOWN", shown);
    }

    public static int getDatePickerTheme(Context context) {
        return isSettingEnabled(context, SettingType.DARK_THEME)
                ? R.style.DatePicker_Dark : R.style.DatePicker;
    }

    /**
     * The local update runs first. Its changed flag is passed on only when sync is off; otherwise
     * the remote list save decides what is emitted.
     */
    public static Observable<Boolean> updateRemindersAndPush(final List<Reminder> reminders) {
        return ReminderCache.updateRemindersAsync(reminders).flatMap(d -> pushReminderList(reminders, d));
    }

    public static Observable<Boolean> registerDevice(Context context, String phone) {
        return RemoteReminders.registerDevice(getAndroidId(context), phone);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setSyncIntroShown(Context context) {
        Prefs.putBoolean(context, "SYNC_INTRO_SHOWN", true);
    }

    public static void setSyncDialogShown(Context context) {
        Prefs.putBoolean(context, "SYNC_DIALOG_SHOWN", true);
    }

    /**
     * isSyncDialogDue measures its seven-day wait from the timestamp stored here.
     */
    public static void setSyncDialogSnoozeTime(Context context, long timestamp) {
        Prefs.putLong(context, "SYNC_DIALOG_LATER", timestamp);
    }

    public static Observable<PromoResult<Promo>> loadPromo(Context context) {
        return PromoProvider.load(context);
    }

    public static Observable<Reminder> observeChangedReminders() {
        return RemoteReminders.observeChangedReminders();
    }

    public static Observable<Reminder> observeRemovedReminders() {
        return RemoteReminders.observeRemovedReminders();
    }

    /**
     * Returns null when no one is signed in, so callers must handle a missing id.
     */
    public static String getUserId() {
        FirebaseUser user = currentUser();
        return user != null ? user.getUid() : null;
    }

    public static void setCustomRingtone(Context context, Uri ringtone) {
        Prefs.putString(context, SettingType.CUSTOM_RINGTONE.name(),
                TypeConverters.uriToString(ringtone));
    }

    public static Uri getCustomRingtone(Context context) {
        String ringtoneString = Prefs.getString(context,
                SettingType.CUSTOM_RINGTONE.name());
        return TypeConverters.stringToUri(ringtoneString);
    }

    public static void setCustomLedColor(Context context, int color) {
        Prefs.putInt(context, SettingType.CUSTOM_LED.name(), color);
    }

    public static int getCustomLedColor(Context context) {
        return Prefs.getInt(context, SettingType.CUSTOM_LED.name());
    }

    public static long getReminderCount(Context context) {
        return Prefs.getLong(context, "REMINDER_COUNT");
    }

    /**
     * Reads the count, adds one and writes it back. From 15 on, every call subscribes to the topic
     * again: 14 becomes 15 and subscribes, then 15 becomes 16 and subscribes again.
     */
    public static void incrementReminderCount(Context context) {
        long count = getReminderCount(context) + 1;
        Prefs.putLong(context, "REMINDER_COUNT", count);
        if (count >= 15) {
            NotificationTopic.subscribe(NotificationTopic.DECENT_USE);
        }
    }

    /**
     * Checks only sign-in, not trial access, so it can start a full sync even when isSyncEnabled
     * would report false.
     */
    public static void syncIfSignedIn() {
        if (isLoggedIn()) {
            RemoteReminders.syncAll();
        }
    }

    /**
     * Gate for every remote step in this class: both the signed-in check and
     * TrialManager.hasAccess() must be true.
     */
    public static boolean isSyncEnabled() {
        return isLoggedIn() && TrialManager.hasAccess();
    }

    private static FirebaseUser currentUser() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser();
    }

    public static boolean isSettingEnabled(Context context, SettingType type) {
        return Prefs.getBoolean(context, type.name());
    }

    public static void setSettingEnabled(Context context, SettingType type, boolean enabled) {
        Prefs.putBoolean(context, type.name(), enabled);
    }

    public static boolean isLoggedIn() {
        return currentUser() != null;
    }

    public static void signOut() {
        RemoteReminders.clearLocal();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
    }

    public static boolean isSyncIntroShown(Context context) {
        return Prefs.getBoolean(context, "SYNC_INTRO_SHOWN");
    }

    /**
     * Below Oreo the dialog counts as already shown, so it is only ever offered on Oreo and above.
     */
    public static boolean isTriggerDialogShown(Context context) {
        return !BuildChecks.isOreoOrAbove()
                || Prefs.getBoolean(context, "TRIGGER_DIALOG_SHOWN");
    }

    public static void setTriggerDialogShown(Context context) {
        Prefs.putBoolean(context, "TRIGGER_DIALOG_SHOWN", true);
    }

    /**
     * Due only once a snooze time has been stored and at least seven days have passed. A snooze
     * stored at day 0 is due from day 7 onward, and a stored value of 0 or less never is.
     */
    public static boolean isSyncDialogDue(Context context) {
        long timestamp = Prefs.getLong(context, "SYNC_DIALOG_LATER");
        return timestamp > 0 && timestamp
                <= System.currentTimeMillis()
                - TimeUnit.DAYS.toMillis(7);
    }

    public static boolean isSyncDialogShown(Context context) {
        return Prefs.getBoolean(context, "SYNC_DIALOG_SHOWN");
    }

    public static void setGdprConsent(Context context, boolean granted) {
        setSettingEnabled(context, SettingType.GDPR, granted);
        App.updateConsent(context);
    }

    public static Flowable<List<Reminder>> observeUpcomingReminders() {
        return ReminderCache.observeUpcoming();
    }

    /**
     * When syncing, the reminder emitted by the remote add is what gets saved locally. Otherwise a
     * random UUID is set as the id first. Either way the local insert runs next.
     */
    public static Observable<Reminder> saveReminder(Reminder reminder) {
        Observable<Reminder> obs;
        if (isSyncEnabled()) {
            obs = RemoteReminders.addRemote(reminder);
        } else {
            reminder.setId(UUID.randomUUID().toString());
            obs = Observable.just(reminder);
        }
        return obs.flatMap(r -> saveReminderLocal(r));
    }

    public static Observable<Reminder> fetchReminder(String id) {
        return RemoteReminders.fetchRemote(id);
    }

    /**
     * Local lookup only; fetchReminder is the remote counterpart.
     */
    public static Observable<Reminder> getReminder(String id) {
        return ReminderCache.getById(id);
    }

    /**
     * The local row is updated, and the reminder is then saved remotely. The
     * update flag is ignored, so the push happens even if no row changed.
     */
    public static Observable<Reminder> updateReminder(final Reminder reminder) {
        return ReminderCache.updateReminderAsync(reminder)
                .flatMap(b -> pushReminder(reminder, b));
    }

    private static ObservableSource pushReminder(Reminder reminder, Boolean updated) {
        Observable<Reminder> singleStream;
        if (isSyncEnabled()) {
            singleStream = RemoteReminders.saveRemote(reminder);
        } else {
            singleStream = Observable.just(reminder);
        }
        return singleStream;
    }

    /**
     * Reads every local reminder once (or an empty list after a five-second wait), syncs that
     * list, and maps whatever the sync returns to true. With sync off it emits false without
     * reading anything.
     */
    public static Observable<Boolean> pushAllReminders() {
        if (isSyncEnabled()) {
            Observable<List<Reminder>> list = observeAllRemindersOnce().toObservable();
            return list.flatMap(r -> syncReminderList(r)).flatMap(b -> emitTrueAfterPush(b));
        } else {
            return Observable.just(false);
        }
    }

    private static ObservableSource emitTrueAfterPush(List<Boolean> list) {
        return Observable.just(true);
    }

    private static ObservableSource<List<Boolean>> syncReminderList(List<Reminder> reminders) {
        return RemoteReminders.syncList(reminders);
    }

    private static ObservableSource pushReminderList(List<Reminder> reminders, Boolean updated) {
        Observable<?> singleStream = null;
        if (isSyncEnabled()) {
            singleStream = RemoteReminders.saveRemoteList(reminders);
        } else {
            singleStream = Observable.just(updated);
        }
        return singleStream;
    }

    public static Observable<PlaceCacheResult> savePlaceCache(PlaceCacheResult place) {
        return ReminderCache.insertPlaceAsync(place);
    }

    public static Flowable<List<Reminder>> observeRemindersForTriggerType(TriggerType type) {
        return ReminderCache.observeByTriggerType(type);
    }

    public static Flowable<List<Reminder>> observeRemindersForTrigger(TriggerType type,
                                                                           String key) {
        return ReminderCache.observeByTrigger(type, key);
    }

    // Applies the remote saves and deletes locally, then reschedules the upcoming reminders.
    public static Observable<Boolean> processDeletes(Context context) {
        // Each pair from pendingDeletes holds reminders to save (first) and reminders to delete
        // (second). For each pair, the saves run, then the deletes, then the upcoming list is read
        // afresh, each reminder in it is scheduled, and true is emitted. That gives one emission
        // per pair.
        if (isSyncEnabled()) {
            return RemoteReminders.pendingDeletes()
                    .flatMap(removePair -> processPendingDeletes(context, removePair))
                    .flatMap(r -> firstUpcomingReminders(r))
                    .doOnNext(r -> rescheduleReminders(context, r))
                    .flatMap(x -> emitTrue(x));
        } else {
            return Observable.just(false);
        }
    }

    private static ObservableSource emitTrue(List<Reminder> reminders) {
        return Observable.just(true);
    }

    /**
     * Schedules each listed reminder through ReminderAlarms; an empty list schedules nothing.
     */
    private static void rescheduleReminders(Context context, List<Reminder> reminders) {
        for (Reminder reminder : reminders) {
            ReminderAlarms.scheduleReminder(reminder, context);
        }
    }

    /**
     * The argument only marks that the previous step has finished. The query reads upcoming
     * reminders from the current time onward.
     */
    private static ObservableSource<List<Reminder>> firstUpcomingReminders(Serializable serializable) {
        return ReminderCache.observeUpcoming().toObservable();
    }

    /**
     * An empty save list skips the database and emits an empty list instead, so the chain still
     * yields one item and the delete step runs.
     */
    private static ObservableSource<Serializable> processPendingDeletes(Context context,
                                                        Pair<List<Reminder>,
                                                                List<Reminder>> removePair) {
        Observable<List<Reminder>> replaceStream;
        List<Reminder> saveList = removePair.first;
        if (!saveList.isEmpty()) {
            replaceStream = ReminderCache.replaceRemindersAsync(saveList);
        } else {
            replaceStream = Observable.just(new ArrayList<>());
        }
        return replaceStream
                .flatMap(saved -> deleteRemindersFromPair(removePair, context, saved));
    }

    /**
     * Returns either the Boolean delete result or an empty-list placeholder. Both are
     * Serializable, which is the type processPendingDeletes declares.
     */
    private static ObservableSource deleteRemindersFromPair(Pair<List<Reminder>,
            List<Reminder>> removePair, Context context,
                                                          List<Reminder> saved) {
        ObservableSource deleteStream;
        List<Reminder> deleteList = removePair.second;
        if (!deleteList.isEmpty()) {
            deleteStream = ReminderCache.deleteRemindersAsync(context, deleteList);
        } else {
            deleteStream = Observable.just(new ArrayList<>());
        }
        return deleteStream;
    }

    private static ObservableSource deleteRemindersLocal(Context context,
                                                       List<Reminder> reminders, Boolean saved) {
        return ReminderCache.deleteRemindersAsync(context, reminders);
    }

    /**
     * Remote removal comes first. Local deletion runs after it whatever Boolean it emits, but an
     * error from the remote step stops the local delete.
     */
    public static Observable<Boolean> deleteReminders(final Context context,
                                                            final List<Reminder> reminders) {
        Observable<Boolean> observable = null;
        if (isSyncEnabled()) {
            observable = RemoteReminders.removeRemoteList(reminders);
        } else {
            observable = Observable.just(true);
        }
        return observable
                .flatMap(b -> deleteRemindersLocal(context, reminders, b));
    }

    /**
     * One-shot read: at most one list, or an empty one after five seconds.
     */
    public static Flowable<List<Reminder>> observeAllRemindersOnce() {
        return ReminderCache.observeAllReminders();
    }

    public static Flowable<List<Reminder>> observeLocationReminders() {
        return ReminderCache.observeLocationReminders();
    }

    public static Flowable<List<PlaceCacheResult>> observeRecentPlaces() {
        return ReminderCache.observeRecentPlaces();
    }

    public static Flowable<List<PlaceCacheResult>> observeFavouritePlaces() {
        return ReminderCache.observeFavouritePlaces();
    }

    public static Flowable<List<Reminder>> observeArchivedReminders() {
        return ReminderCache.observeArchivedReminders();
    }

    /**
     * The Boolean from addReminderAsync is dropped and the reminder is emitted, so an insert that
     * returns -1 still looks like success to callers of saveReminder.
     */
    private static ObservableSource saveReminderLocal(Reminder reminder) {
        return ReminderCache.addReminderAsync(reminder).flatMap(t -> emitReminder(reminder, t));
    }

    private static ObservableSource emitReminder(Reminder reminder, Boolean done) {
        return Observable.just(reminder);
    }

    /**
     * Sets the dismissed flag and pushes it without checking isSyncEnabled. The call returns at
     * once, and the outcome is not observed.
     */
    public static void markReminderDismissed(Reminder reminder) {
        Log.d(logTag, "Syncing dismiss..");
        reminder.setWasFbDismissed(true);
        RemoteReminders.saveRemote(reminder).subscribe();
    }
}
