package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Stands in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a path
 * in the local tree of FirebaseDatabase. Writes apply at once; their tasks succeed on the main looper.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, false, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, Data.join(path, pathString));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return database.done();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        // The handler runs exactly once, on the caller's thread, with the current local value;
        // Firebase may run doTransaction several times, off the main thread, starting from a
        // cached or null value.
        database.transact(this, handler);
    }
}
