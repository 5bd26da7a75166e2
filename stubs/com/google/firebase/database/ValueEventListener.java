package com.google.firebase.database;

/**
 * Stands in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
