package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served). The in-memory store
 * reports one only when a transaction handler throws.
 */
public class DatabaseError {
    private final Throwable cause;

    private DatabaseError(Throwable cause) {
        this.cause = cause;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e);
    }

    public DatabaseException toException() {
        return new DatabaseException("Database error: " + cause, cause);
    }
}
