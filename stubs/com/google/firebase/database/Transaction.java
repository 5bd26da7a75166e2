package com.google.firebase.database;

/**
 * Stands in for com.google.firebase.database.Transaction (Firebase Realtime Database). The local tree
 * runs doTransaction once, under its lock, and onComplete on the main looper.
 */
public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private final boolean success;
        private final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        Object getNode() {
            return data.getNode();
        }
    }

    /**
     * Only success exists here, so every transaction commits; Firebase also offers
     * Transaction.abort().
     */
    public static Result success(MutableData resultData) {
        return new Result(true, resultData);
    }
}
