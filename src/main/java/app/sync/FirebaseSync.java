/*
 * Wraps remote database writes in RxJava Observables so that callers get the written data by
 * subscribing. saveSingle and saveAll hand off to saveItem and saveItems, and both of those start
 * with checkLoggedIn and stop if it reports no user. A single item is written as a child keyed by
 * its id. A list is written inside one transaction, with each item under its own id key. Encoder
 * supplies the stored value and Identifiable supplies the key.
 */
package app.sync;

import com.google.firebase.database.DatabaseError;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

/**
 * Static helpers that turn remote writes into Observable results. Each write first checks
 * for a signed-in user, then reports its outcome through the emitter it was given.
 */
public class FirebaseSync {

    /**
     * Returns false after signalling an error to the emitter when no user is signed in. Callers
     * must return at once on false and emit nothing more; true means the write may go ahead.
     */
    public static boolean checkLoggedIn(ObservableEmitter emitter) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            emitter.onError(new RuntimeException("User not logged in.."));
            emitter.onComplete();
            return false;
        }
        return true;
    }

    /**
     * Completion callback for a single write. It logs any failure, then acts only if a subscriber
     * is still attached: it reports the error, or it re-emits the saved item, and then completes.
     */
    private static void handleWriteResult(ObservableEmitter emitter, Identifiable existing, DatabaseError error,
                                          DatabaseReference ref) {
        if (error != null) {
            error.toException().printStackTrace();
        }
        if (emitter != null && !emitter.isDisposed()) {
            if (error != null) {
                emitter.onError(error.toException());
            } else {
                emitter.onNext(existing);
            }
            emitter.onComplete();
        }
    }

    /**
     * Writes the encoded item under the child named by its id, so saving twice with the same id
     * overwrites the earlier value.
     */
    private static void saveItem(final DatabaseReference ref, final Identifiable existing,
                                 Encoder encoder, ObservableEmitter emitter) {
        if (!checkLoggedIn(emitter)) {
            return;
        }
        ref.child(existing.getId())
                .setValue(encoder.encode(existing), (error, ref1) ->
                        handleWriteResult(emitter, existing, error, ref1));
        // The item is emitted right away, without waiting for the write to finish.
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(existing);
            emitter.onComplete();
        }
    }

    @SuppressWarnings("unchecked")
    private static void saveItems(final DatabaseReference ref, final List items,
                                  final Encoder encoder, final ObservableEmitter emitter) {
        if (!checkLoggedIn(emitter)) {
            return;
        }
        // A transaction applies all the children in one atomic write, so either every item in the
        // list is stored or none is.
        ref.runTransaction(new Transaction.Handler() {

            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // The handler may run more than once if the data changes under it. It only
                // overwrites the listed id children, so a rerun gives the same result, and other
                // children at this location are kept.
                for (Object item : items) {
                    Identifiable identifiable = (Identifiable) item;
                    mutableData.child(identifiable.getId()).setValue(encoder.encode(identifiable));
                }
                return Transaction.success(mutableData);
            }

            // On failure the error is logged and passed on. On success the original list is
            // emitted, not the snapshot.
            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot snapshot) {
                if (databaseError != null) {
                    databaseError.toException().printStackTrace();
                }
                if (emitter != null && !emitter.isDisposed()) {
                    if (databaseError != null) {
                        emitter.onError(databaseError.toException());
                    } else {
                        emitter.onNext(items);
                    }
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Nothing is written until something subscribes, and each new subscriber repeats the write.
     */
    public static <T extends Identifiable> Observable<T> saveSingle(
            final DatabaseReference ref,
            final T item,
            final Encoder<T> encoder) {
        return Observable.create(emitter ->
                saveItem(ref, item, encoder, emitter));
    }

    /**
     * Defers the same way as saveSingle, but the whole list goes through one transaction and the
     * list itself is emitted.
     */
    public static <T extends Identifiable> Observable<List<T>> saveAll(
            final DatabaseReference ref,
            final List<T> items,
            final Encoder<T> encoder) {
        return Observable.create(emitter ->
                saveItems(ref, items, encoder, emitter));
    }

    /**
     * Turns an item into the value stored in the database; its result is what setValue receives.
     */
    public interface Encoder<T> {
        Object encode(T object);
    }

    /**
     * Its id becomes the child key, so it has to be non-null and distinct for each item; otherwise
     * writes land on the same child.
     */
    public interface Identifiable {
        String getId();
    }
}
