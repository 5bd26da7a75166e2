package com.google.firebase.database;

/**
 * Stands in for com.google.firebase.database.DatabaseError (Firebase Realtime Database). The local
 * tree has no permissions or network, so it never cancels a read or fails a transaction.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
