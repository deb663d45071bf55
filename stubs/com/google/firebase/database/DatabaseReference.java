package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference, with the Query members the app calls
 * (firebase-database, not served): a path in the in-memory {@link FirebaseDatabase}.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The reference below this one; pathString may hold several keys split by '/'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Keys go unchecked; the library rejects '.', '#', '$', '[' and ']' in them.
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * The last key of the path; null at the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * A child under a new, time-ordered key.
     */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * Stores value here (null removes it), then tells the listener. Beans are stored as the map of their
     * properties.
     */
    public void setValue(Object value, CompletionListener listener) {
        database.write(path, ValueMapper.toStored(value));
        if (listener != null) {
            // Runs before setValue returns; the library calls it once the server confirms the
            // write.
            listener.onComplete(null, this);
        }
    }

    /**
     * Hands the data here to the handler and writes what it set, with no other write in between. A handler that
     * throws writes nothing and is told the error.
     */
    public void runTransaction(Transaction.Handler handler) {
        DatabaseError error = null;
        synchronized (database) {
            MutableData data = new MutableData(new Object[] {database.read(path)}, new ArrayList<>());
            try {
                // The returned Result is ignored and the data is always written; in the library, a
                // Transaction.abort() result leaves it unchanged.
                handler.doTransaction(data);
                database.write(path, data.root[0]);
            } catch (RuntimeException e) {
                error = DatabaseError.fromException(e);
            }
        }
        handler.onComplete(error, error == null, new DataSnapshot(this, database.read(path)));
    }

    /**
     * Calls the listener with the data here now and after each change to it, until it is removed.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
