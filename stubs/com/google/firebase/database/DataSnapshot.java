package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database, not served): the data at a path of the
 * in-memory store when it was read.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object stored;

    DataSnapshot(DatabaseReference ref, Object stored) {
        this.ref = ref;
        this.stored = stored;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return stored != null;
    }

    /**
     * A copy of the data: null, String, Boolean, Long, Double or a Map of those.
     */
    public Object getValue() {
        return ValueMapper.convert(stored, Object.class);
    }

    /**
     * The data as valueType; a bean gets it through its setters.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(ValueMapper.convert(stored, valueType));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (stored instanceof Map) {
            // Children come in string order, "10" before "9"; the library sorts integer keys
            // numerically first.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) stored).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
