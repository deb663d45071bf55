package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseException (firebase-database, not served).
 */
public class DatabaseException extends RuntimeException {
    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
