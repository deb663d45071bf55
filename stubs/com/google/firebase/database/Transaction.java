package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's Transaction (firebase-database, not served).
 */
public class Transaction {

    /**
     * Asks that the data the handler set be written.
     */
    public static Result success(MutableData resultData) {
        // Ignores resultData; the library also offers Transaction.abort().
        return new Result();
    }

    /**
     * The outcome of doTransaction.
     */
    public static class Result {
        private Result() {
        }
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }
}
