package com.google.firebase.database;

/**
 * Test hook of the local Firebase Realtime Database replacement; the real SDK has no such class.
 * reset() reloads the data file (stubs/data/database.json) into the same FirebaseDatabase instance
 * (FirebaseConstants keeps its references in static fields) and drops every value listener, so
 * callbacks still queued on the main looper for them are not delivered.
 */
public final class LocalDatabase {

    private LocalDatabase() {
    }

    public static void reset() {
        FirebaseDatabase.getInstance().reset();
    }
}
