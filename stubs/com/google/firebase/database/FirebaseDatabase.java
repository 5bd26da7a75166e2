package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stands in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database; not served
 * here): one in-memory JSON tree for the process, started from the data file data/database.json on the
 * class path (stubs/data/database.json). It holds the tree and the value listeners; every read and
 * write takes its lock, so other threads (the backend replacement) may write too. Listeners and task
 * completions are posted to the main looper, as Firebase's are.
 */
public class FirebaseDatabase {
    private static final String DATA_FILE = "/data/database.json";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Object lock = new Object();
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase() {
        load();
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Data.parse(path));
    }

    /** LocalDatabase.reset(): the data file again, no listeners. */
    void reset() {
        synchronized (lock) {
            for (Registration registration : registrations) registration.active = false;
            registrations.clear();
            load();
        }
    }

    private void load() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) throw new IllegalStateException(DATA_FILE + " is not on the class path");
            root = Data.normalize(new JsonParser().parse(new InputStreamReader(in, "UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    Object read(Query query) {
        synchronized (lock) {
            return query.evaluate(root);
        }
    }

    void write(List<String> path, Object value) {
        Object node = Data.normalize(value);
        synchronized (lock) {
            store(path, node);
        }
    }

    /** Runs the handler on the current value under the lock and stores what it returns. */
    void transact(final DatabaseReference ref, final Transaction.Handler handler) {
        final boolean committed;
        final Object value;
        synchronized (lock) {
            MutableData data = new MutableData(Data.get(root, ref.path));
            // An exception thrown by doTransaction leaves the tree unchanged and propagates to
            // runTransaction's caller; Firebase instead catches it and reports it to onComplete as
            // an error.
            Transaction.Result result = handler.doTransaction(data);
            committed = result.isSuccess();
            if (committed) store(ref.path, result.getNode());
            value = Data.get(root, ref.path);
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(null, committed, new DataSnapshot(ref, value));
            }
        });
    }

    private void store(List<String> path, Object node) {
        root = Data.set(root, path, 0, node);
        for (Registration registration : registrations) {
            if (Data.startsWith(path, registration.query.path) || Data.startsWith(registration.query.path, path)) {
                Object value = registration.query.evaluate(root);
                if (value == null ? registration.last != null : !value.equals(registration.last)) {
                    deliver(registration, value);
                }
            }
        }
    }

    void addListener(Query query, ValueEventListener listener) {
        synchronized (lock) {
            Registration registration = new Registration(query, listener);
            registrations.add(registration);
            deliver(registration, query.evaluate(root));
        }
    }

    void removeListener(Query query, ValueEventListener listener) {
        synchronized (lock) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration registration = it.next();
                if (registration.listener == listener && registration.query.sameSpec(query)) {
                    registration.active = false;
                    it.remove();
                }
            }
        }
    }

    private void deliver(final Registration registration, Object value) {
        registration.last = value;
        final DataSnapshot snapshot = new DataSnapshot(registration.query.getRef(), value);
        post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) registration.listener.onDataChange(snapshot);
            }
        });
    }

    /** A task that succeeds on the main looper, as a write's does once the local tree has it. */
    Task<Void> done() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        volatile boolean active = true;
        Object last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
