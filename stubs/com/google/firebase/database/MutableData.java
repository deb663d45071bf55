package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Realtime Database's MutableData (firebase-database, not served): the data a transaction
 * handler may change, at a path below the transaction's reference.
 */
public class MutableData {
    /**
     * The transaction's whole data, shared by its children.
     */
    final Object[] root;
    /**
     * Lacks the library's getValue, so handlers cannot read data through it.
     */
    private final List<String> path;

    MutableData(Object[] root, List<String> path) {
        this.root = root;
        this.path = path;
    }

    public MutableData child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new MutableData(root, childPath);
    }

    /**
     * Null removes the data here.
     */
    public void setValue(Object value) {
        root[0] = FirebaseDatabase.replace(root[0], path, 0, ValueMapper.toStored(value));
    }
}
