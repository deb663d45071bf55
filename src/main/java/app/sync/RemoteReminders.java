package app.sync;

import android.util.Log;
import android.util.Pair;

import com.fendetix.remindee.App;
import com.fendetix.remindee.data.models.Reminder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.helpers.ReminderAlarms;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's reminders in the Realtime Database, under reminders/(user id)/(reminder id), and the user's
 * devices under devices/(user id)/(android id). Every call fails with FirebaseSync's error while nobody is signed in.
 */
class RemoteReminders {
    private static final String TAG = RemoteReminders.class.getSimpleName();
    private static final String DEVICES_REF = "devices";

    /**
     * A reminder is stored through its Fb getters, which encrypt its texts with the user id.
     */
    private static final FirebaseSync.Encoder<Reminder> STORED = reminder -> reminder;
    /**
     * Writing null removes the reminder.
     */
    private static final FirebaseSync.Encoder<Reminder> REMOVED = reminder -> null;

    /**
     * The change streams whose listeners are still attached.
     */
    private static final Set<ObservableEmitter<Reminder>> changeStreams = new HashSet<>();

    /**
     * Under the user's id; signed out, the root of all users, where FirebaseSync's login check stops each call.
     */
    private static DatabaseReference userRef(String root) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(root);
        String userId = ReminderRepository.getUserId();
        return userId != null ? ref.child(userId) : ref;
    }

    /**
     * Detaches the change listeners, which hold what they saw of the user's reminders, and ends their streams.
     */
    static synchronized void clearLocal() {
        for (ObservableEmitter<Reminder> emitter : new ArrayList<>(changeStreams)) {
            emitter.onComplete();
        }
    }

    /**
     * Stores the device's token (phone) under its android id; emits true once written.
     */
    static Observable<Boolean> registerDevice(String androidId, String phone) {
        DatabaseReference device = userRef(DEVICES_REF).child(androidId);
        return Observable.create(emitter -> {
            if (FirebaseSync.checkLoggedIn(emitter)) {
                device.setValue(phone, (error, ref) -> {
                    if (error != null) {
                        emitter.onError(error.toException());
                    } else {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Reminders added or changed remotely after the call.
     */
    static Observable<Reminder> observeChangedReminders() {
        return observeChanges(false);
    }

    /**
     * Reminders removed remotely after the call.
     */
    static Observable<Reminder> observeRemovedReminders() {
        return observeChanges(true);
    }

    private static Observable<Reminder> observeChanges(boolean removals) {
        DatabaseReference reminders = userRef(Reminder.FIREBASE_REF);
        return Observable.create(emitter -> {
            if (!FirebaseSync.checkLoggedIn(emitter)) {
                return;
            }
            ValueEventListener listener = new ValueEventListener() {
                private Map<String, Object> seen;

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Map<String, Object> now = new HashMap<>();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        now.put(child.getKey(), child.getValue());
                        if (!removals && seen != null && !Objects.equals(seen.get(child.getKey()), child.getValue())) {
                            emitter.onNext(child.getValue(Reminder.class));
                        }
                    }
                    if (removals && seen != null) {
                        for (String id : seen.keySet()) {
                            if (!now.containsKey(id)) {
                                Reminder removed = new Reminder();
                                removed.setId(id);
                                emitter.onNext(removed);
                            }
                        }
                    }
                    seen = now;
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    emitter.onError(error.toException());
                }
            };
            synchronized (RemoteReminders.class) {
                changeStreams.add(emitter);
            }
            emitter.setCancellable(() -> {
                reminders.removeEventListener(listener);
                synchronized (RemoteReminders.class) {
                    changeStreams.remove(emitter);
                }
            });
            reminders.addValueEventListener(listener);
        });
    }

    /**
     * Pushes the local reminders, then applies the remote saves and deletes here; each step only with sync on.
     */
    static void syncAll() {
        ReminderRepository.pushAllReminders().take(1)
                .flatMap(pushed -> ReminderRepository.processDeletes(App.getAppContext())).take(1)
                .subscribeOn(Schedulers.io())
                .subscribe(synced -> Log.d(TAG, "Synced: " + synced), Throwable::printStackTrace);
    }

    /**
     * Saves the reminder under a new remote key, which becomes its id.
     */
    static Observable<Reminder> addRemote(Reminder reminder) {
        reminder.setId(userRef(Reminder.FIREBASE_REF).push().getKey());
        return saveRemote(reminder);
    }

    /**
     * With sync on, stores the remote reminder here and sets its alarm; emits it.
     */
    static Observable<Reminder> fetchRemote(String id) {
        if (!ReminderRepository.isSyncEnabled()) {
            return Observable.error(new IllegalStateException("Sync is off"));
        }
        return readOnce(userRef(Reminder.FIREBASE_REF).child(id))
                .map(snapshot -> {
                    if (!snapshot.exists()) {
                        throw new IllegalStateException("No remote reminder " + id);
                    }
                    return snapshot.getValue(Reminder.class);
                })
                .flatMap(reminder -> ReminderCache.replaceRemindersAsync(Collections.singletonList(reminder))
                        .map(saved -> reminder))
                .doOnNext(reminder -> ReminderAlarms.scheduleReminder(reminder, App.getAppContext()));
    }

    static Observable<Reminder> saveRemote(Reminder reminder) {
        return FirebaseSync.saveSingle(userRef(Reminder.FIREBASE_REF), reminder, STORED);
    }

    /**
     * Saves each reminder on its own; the list tells which saves succeeded.
     */
    static Observable<List<Boolean>> syncList(List<Reminder> reminders) {
        return Observable.fromIterable(reminders)
                .concatMap(reminder -> saveRemote(reminder).map(saved -> true).onErrorReturnItem(false))
                .toList().toObservable();
    }

    /**
     * Saves the list in one transaction; emits true once written.
     */
    static Observable<Boolean> saveRemoteList(List<Reminder> reminders) {
        return FirebaseSync.saveAll(userRef(Reminder.FIREBASE_REF), reminders, STORED).map(saved -> true);
    }

    /**
     * The remote reminders to save here, and the local ones that are no longer stored remotely, to delete here.
     */
    static Observable<Pair<List<Reminder>, List<Reminder>>> pendingDeletes() {
        return readOnce(userRef(Reminder.FIREBASE_REF))
                .map(snapshot -> {
                    List<Reminder> remote = new ArrayList<>();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        remote.add(child.getValue(Reminder.class));
                    }
                    return remote;
                })
                .flatMap(remote -> ReminderCache.observeAllReminders().take(1).toObservable()
                        .map(local -> {
                            List<Reminder> removed = new ArrayList<>(local);
                            removed.removeAll(remote);
                            return new Pair<>(remote, removed);
                        }));
    }

    /**
     * Removes the list in one transaction; emits true once done.
     */
    static Observable<Boolean> removeRemoteList(List<Reminder> reminders) {
        return FirebaseSync.saveAll(userRef(Reminder.FIREBASE_REF), reminders, REMOVED).map(removed -> true);
    }

    private static Observable<DataSnapshot> readOnce(DatabaseReference ref) {
        return Observable.create(emitter -> {
            if (!FirebaseSync.checkLoggedIn(emitter)) {
                return;
            }
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    emitter.onNext(snapshot);
                    emitter.onComplete();
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    emitter.onError(error.toException());
                }
            });
        });
    }
}
