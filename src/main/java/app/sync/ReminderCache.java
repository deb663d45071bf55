/*
 * Reads and writes reminders and cached places in the local database through RxJava, with every
 * call running on the computation scheduler. Each read keeps only the first list the DAO emits. If
 * none arrives within five seconds, it falls back to an empty list supplied by one of the
 * emitEmpty helpers. Each write wraps a blocking DAO call in Observable.create, turns the DAO's
 * count or row id into a value for the emitter, and is retried once on error. Deletes also cancel
 * the reminder's alarm and remove its app-owned media file before touching the database.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import org.reactivestreams.Subscriber;

import com.fendetix.remindee.App;
import com.fendetix.remindee.data.models.PlaceCacheResult;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.TriggerType;
import com.fendetix.remindee.data.models.room.AppDatabase;

import app.helpers.FileHelper;
import app.helpers.ReminderAlarms;

import io.reactivex.schedulers.Schedulers;

import app.reminder.data.TypeConverters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableEmitter;
import io.reactivex.Flowable;
import io.reactivex.Observable;

class ReminderCache {

    private static final String logTag = "ReminderCache";

    /**
     * Every call looks up the database from the App singleton at the time of the call, so App has
     * to be set up before any method here runs.
     */
    private static AppDatabase getDatabase() {
        return App.getInstance().getDatabase();
    }

    /**
     * take(1) keeps only the first list, even if the DAO stream emits again. The method reference
     * acts as the fallback Publisher: after five seconds without data, the subscriber gets an
     * empty list instead.
     */
    public static Flowable<List<PlaceCacheResult>> observeFavouritePlaces() {
        return getDatabase().getPlaceCacheDao()
                .getFavourites()
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyFavouritePlaces)
                .subscribeOn(Schedulers.computation());
    }

    public static Flowable<List<PlaceCacheResult>> observeRecentPlaces() {
        return getDatabase().getPlaceCacheDao()
                .getRecent(5)
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyRecentPlaces)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * The cut-off time is read when this method is called, not when the result is subscribed. A
     * Flowable that is kept and subscribed later therefore uses the older time. observeUpcoming
     * queries from the same kind of cut-off in the other direction.
     */
    public static Flowable<List<Reminder>> observeArchivedReminders() {
        return getDatabase().getReminderDao()
                .getRemindersUntilTime(Calendar.getInstance().getTimeInMillis())
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyArchived)
                .subscribeOn(Schedulers.computation());
    }

    public static Flowable<List<Reminder>> observeAllReminders() {
        return getDatabase().getReminderDao()
                .getAllReminders()
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyAll)
                .subscribeOn(Schedulers.computation());
    }

    public static Flowable<List<Reminder>> observeLocationReminders() {
        return getDatabase().getReminderDao()
                .getLocationReminders()
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyLocationReminders)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * retry(1) resubscribes once after an error, which runs the whole body again. The alarm cancel
     * and file deletion are repeated before the second database attempt.
     */
    public static Observable<Boolean> deleteReminderAsync(final Context context,
                                                                final Reminder reminder) {
        return Observable.<Boolean>create(emitter ->
                deleteReminderResult(context, reminder, emitter))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    public static Observable<Boolean> deleteRemindersAsync(final Context context,
                                                                 final List<Reminder> reminders) {
        return Observable.<Boolean>create(emitter ->
                deleteRemindersResult(reminders, context, emitter))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * An exception from insertAll is thrown out of the create body. RxJava turns it into onError,
     * so it also triggers the single retry; the try block only guards the emission.
     */
    public static Observable<List<Reminder>> replaceRemindersAsync(final List<Reminder> reminders) {
        return Observable.<List<Reminder>>create(emitter ->
                replaceReminders(reminders,
                        emitter))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    public static Observable<Boolean> addReminderAsync(final Reminder reminder) {
        return Observable.<Boolean>create(emitter ->
                addReminderResult(reminder,
                        emitter))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    public static Observable<PlaceCacheResult> insertPlaceAsync(final PlaceCacheResult place) {
        return Observable.<PlaceCacheResult>create(emitter ->
                insertPlaceResult(place,
                        emitter))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    public static Observable<Boolean> updateRemindersAsync(final List<Reminder> reminders) {
        return Observable.<Boolean>create(emitter ->
                updateRemindersResult(reminders,
                        emitter))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    public static Observable<Boolean> updateReminderAsync(final Reminder reminder) {
        return Observable.<Boolean>create(emitter ->
                updateReminderResult(reminder,
                        emitter))
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    private static void deleteReminderResult(Context context,
                                             Reminder reminder, ObservableEmitter emitter) {
        // The alarm is cancelled before the row is removed, even if the delete then fails.
        ReminderAlarms.cancelReminder(context, reminder);
        // Only media whose URI string contains the fixed package string is deleted, so other files
        // are left alone. A failed file delete is only logged and does not stop the database
        // removal.
        if (reminder.getMediaUri() != null
                && reminder.getMediaUri().toString().contains("com.fendetix.remindee")) {
            if (FileHelper.deleteUri(context, reminder.getMediaUri())) {
                Log.d(logTag, "File @ " + reminder.getMediaUri().toString() + " deleted..");
            } else {
                Log.d(logTag, "File @ " + reminder.getMediaUri().toString() + " failed to delete..");
            }
        }
        try {
            int deleted = getDatabase().getReminderDao().delete(reminder);
            // Emits true when at least one row was removed. A reminder with no matching row gives
            // false rather than an error.
            emitter.onNext(deleted > 0);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private static void deleteRemindersResult(List<Reminder> reminders,
                                              Context context, ObservableEmitter emitter) {
        // Alarms and files for all the reminders are handled first; the rows are removed
        // afterwards in one deleteAll call.
        for (Reminder reminder : reminders) {
            ReminderAlarms.cancelReminder(context, reminder);
            if (reminder.getMediaUri() != null
                    && reminder.getMediaUri().toString().contains("com.fendetix.remindee")) {
                if (FileHelper.deleteUri(context, reminder.getMediaUri())) {
                    Log.d(logTag, "File @ " + reminder.getMediaUri().toString() + " deleted..");
                } else {
                    Log.d(logTag, "File @ " + reminder.getMediaUri().toString() + " failed to delete..");
                }
            }
        }
        try {
            // Emits true if any row was deleted, so a partly missing list still reports true. For
            // example, 3 reminders with only 2 rows present deletes 2 and emits true.
            int deleted = getDatabase().getReminderDao().deleteAll(reminders);
            emitter.onNext(deleted > 0);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private static void replaceReminders(List<Reminder> reminders,
                                         ObservableEmitter emitter) {
        // The list passed in is emitted rather than a count, which lets the caller chain on the
        // saved reminders.
        getDatabase().getReminderDao()
                .insertAll(reminders);
        try {
            emitter.onNext(reminders);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private static void addReminderResult(Reminder reminder, ObservableEmitter emitter) {
        long result = getDatabase().getReminderDao().insert(reminder);
        // insert returns the new row id, and -1 is treated as not inserted; any id from 0 upward
        // counts as added.
        boolean added = result > -1;
        try {
            emitter.onNext(added);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * The place is emitted back unchanged after the insert. An insert exception escapes the create
     * body and becomes an error, which is retried once.
     */
    private static void insertPlaceResult(PlaceCacheResult place, ObservableEmitter emitter) {
        getDatabase().getPlaceCacheDao().insert(place);
        try {
            emitter.onNext(place);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private static void updateRemindersResult(List<Reminder> reminders,
                                              ObservableEmitter emitter) {
        int updated = getDatabase().getReminderDao()
                .updateAll(reminders);
        // True when any row changed, even if others in the list matched nothing. For example, 4
        // reminders of which only 1 exists gives 1 and true.
        boolean changed = updated > 0;
        try {
            emitter.onNext(changed);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private static void updateReminderResult(Reminder reminder,
                                             ObservableEmitter emitter) {
        long updated = getDatabase().getReminderDao()
                .update(reminder);
        // Success means exactly one row changed; 0 (no row with that id) gives false.
        boolean success = updated == 1L;
        try {
            emitter.onNext(success);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Like the list reads, it gives up after 5 seconds, so an id with no row ends empty.
     */
    public static Observable<Reminder> getById(String reminderId) {
        return getDatabase().getReminderDao()
                .getReminderById(reminderId)
                .take(1).timeout(5, TimeUnit.SECONDS, Flowable.empty())
                .toObservable()
                .subscribeOn(Schedulers.computation());
    }

    /**
     * The enum is passed to the query as the string produced by
     * TypeConverters.triggerTypeToString.
     */
    public static Flowable<List<Reminder>> observeByTriggerType(TriggerType type) {
        return getDatabase().getReminderDao()
                .getRemindersByTriggerType(TypeConverters.triggerTypeToString(type))
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyForTriggerType)
                .subscribeOn(Schedulers.computation());
    }

    public static Flowable<List<Reminder>> observeByTrigger(TriggerType type, String key) {
        return getDatabase().getReminderDao()
                .getRemindersByTrigger(TypeConverters.triggerTypeToString(type), key)
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyForTrigger)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Uses the current time as a lower bound, read when this method is called. Callers that need a
     * fresh cut-off must call it again, as processDeletes does for each pending batch.
     */
    public static Flowable<List<Reminder>> observeUpcoming() {
        return getDatabase().getReminderDao()
                .getRemindersFromTime(Calendar.getInstance().getTimeInMillis())
                .take(1)
                .timeout(5, TimeUnit.SECONDS, ReminderCache::emitEmptyUpcoming)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Timeout fallback, and all eight emitEmpty helpers have this same shape. Each pushes a new
     * empty ArrayList to the subscriber, so callers see an empty list, never null, when no list
     * arrives in time.
     */
    private static void emitEmptyAll(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }

    private static void emitEmptyArchived(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }

    private static void emitEmptyRecentPlaces(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }

    private static void emitEmptyFavouritePlaces(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }

    private static void emitEmptyLocationReminders(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }

    private static void emitEmptyUpcoming(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }

    private static void emitEmptyForTriggerType(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }

    private static void emitEmptyForTrigger(Subscriber subscriber) {
        subscriber.onNext(new ArrayList<>());
    }
}
