package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database, not served):
 * one in-memory JSON tree in this process, no server and no disk. Writes apply at once and call the value listeners
 * whose data changed, on the writing thread.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Null, or sorted maps down to String, Boolean, Long and Double leaves; never changed in place.
     */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    synchronized void write(List<String> path, Object stored) {
        root = replace(root, path, 0, stored);
        for (Registration registration : new ArrayList<>(registrations)) {
            if (!Objects.equals(registration.delivered, read(registration.ref.path))) {
                deliver(registration);
            }
        }
    }

    /**
     * A copy of node with the value at path from index on replaced; emptied maps are removed.
     */
    static Object replace(Object node, List<String> path, int index, Object stored) {
        if (index == path.size()) {
            return stored;
        }
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = replace(copy.get(key), path, index + 1, stored);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /**
     * A key that is new in this store and sorts after the ones made before it.
     */
    synchronized String nextPushKey() {
        // Makes 19-digit keys (13 of milliseconds, 6 of count), not the library's 20-character
        // push ids.
        return String.format("%013d%06d", System.currentTimeMillis(), ++pushCount);
    }

    synchronized void listen(DatabaseReference ref, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(ref, listener, once);
        registrations.add(registration);
        // The first value is delivered before the add call returns; the library delivers it later
        // on the main thread.
        deliver(registration);
    }

    synchronized void unlisten(ValueEventListener listener) {
        // Removes the listener from every reference, whichever one it is called on; the library
        // removes it from that query only.
        registrations.removeIf(registration -> registration.listener == listener);
    }

    private void deliver(Registration registration) {
        if (registration.once) {
            registrations.remove(registration);
        }
        registration.delivered = read(registration.ref.path);
        registration.listener.onDataChange(new DataSnapshot(registration.ref, registration.delivered));
    }

    private static class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;
        final boolean once;
        Object delivered;

        Registration(DatabaseReference ref, ValueEventListener listener, boolean once) {
            this.ref = ref;
            this.listener = listener;
            this.once = once;
        }
    }
}
