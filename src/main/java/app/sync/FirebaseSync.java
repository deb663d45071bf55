package app.sync;

import app.database.DatabaseFailure;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.f_2;
import com.google.firebase.database.h_2;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

/**
 * Static helpers that turn remote writes into Observable results. Each write first checks
 * for a signed-in user, then reports its outcome through the emitter it was given.
 */
public class FirebaseSync {

    /**
     * Returns false after sending an error and completing the emitter. Callers must stop without
     * writing when it does.
     */
    public static boolean checkLoggedIn(ObservableEmitter emitter) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.d();
        if (user == null) {
            emitter.onError(new RuntimeException("User not logged in.."));
            emitter.onComplete();
            return false;
        }
        return true;
    }

    /**
     * Write callback. It logs a failure and forwards it, or emits the item again on success. It
     * does nothing when the emitter is null or already disposed.
     */
    private static void handleWriteResult(ObservableEmitter emitter, Identifiable existing, DatabaseFailure error,
                                          b_2 ref) {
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

    private static void saveItem(final b_2 ref, final Identifiable existing,
                                 Encoder encoder, ObservableEmitter emitter) {
        if (!checkLoggedIn(emitter)) {
            return;
        }
        ref.i(existing.getId())
                .o(encoder.encode(existing), (error, ref1) ->
                        handleWriteResult(emitter, existing, error, ref1));
        // The item is emitted right away, without waiting for the write to finish.
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(existing);
            emitter.onComplete();
        }
    }

    /**
     * Writes the whole list from a single callback and reports one result for all items.
     */
    @SuppressWarnings("unchecked")
    private static void saveItems(final b_2 ref, final List items,
                                  final Encoder encoder, final ObservableEmitter emitter) {
        if (!checkLoggedIn(emitter)) {
            return;
        }
        ref.m(new h_2.b_2() {

            @Override
            public h_2.c_2 b(f_2 mutableData) {
                for (Object item : items) {
                    // Every list element must implement Identifiable. Any other element throws
                    // ClassCastException here.
                    Identifiable multi = (Identifiable) item;
                    mutableData.a(multi.getId()).d(encoder.encode(multi));
                }
                return h_2.b(mutableData);
            }

            @Override
            public void a(DatabaseFailure databaseError, boolean committed, a_2 snapshot) {
                if (databaseError != null) {
                    databaseError.toException().printStackTrace();
                }
                if (emitter != null && !emitter.isDisposed()) {
                    if (databaseError != null) {
                        emitter.onError(databaseError.toException());
                    } else {
                        // On success this emits the caller's own list, not the snapshot.
                        emitter.onNext(items);
                    }
                    emitter.onComplete();
                }
            }
        });
    }

    public static <T extends Identifiable> Observable<T> saveSingle(
            final b_2 ref,
            final T item,
            final Encoder<T> encoder) {
        return Observable.create(emitter ->
                saveItem(ref, item, encoder, emitter));
    }

    public static <T extends Identifiable> Observable<List<T>> saveAll(
            final b_2 ref,
            final List<T> items,
            final Encoder<T> encoder) {
        return Observable.create(emitter ->
                saveItems(ref, items, encoder, emitter));
    }

    public interface Encoder<T> {
        Object encode(T object);
    }

    public interface Identifiable {
        String getId();
    }
}
