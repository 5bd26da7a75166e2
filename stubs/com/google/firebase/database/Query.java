package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for com.google.firebase.database.Query (Firebase Realtime Database): a location with an
 * optional orderByChild/orderByKey and equalTo filter, read from the local tree in FirebaseDatabase.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final boolean byKey;
    private final List<String> byChild;
    private final boolean filtered;
    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, boolean byKey, List<String> byChild,
          boolean filtered, Object equalTo) {
        this.database = database;
        this.path = path;
        this.byKey = byKey;
        this.byChild = byChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        // A second orderBy call simply replaces the first here; Firebase throws
        // IllegalArgumentException when orderBy calls are combined.
        return new Query(database, this.path, false, Data.parse(path), filtered, equalTo);
    }

    public Query orderByKey() {
        return new Query(database, path, true, null, filtered, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, byKey, byChild, true, value);
    }

    public Query equalTo(double value) {
        return new Query(database, path, byKey, byChild, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(getRef(), database.read(this));
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** The query's value in root: the node, or with equalTo the children whose key or child matches. */
    @SuppressWarnings("unchecked")
    Object evaluate(Object root) {
        Object node = Data.get(root, path);
        if (!filtered) return node;
        if (!(node instanceof Map)) return null;
        TreeMap<String, Object> matches = new TreeMap<>(Data.KEY_ORDER);
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            Object value = byKey ? child.getKey() : Data.get(child.getValue(), byChild);
            if (Data.same(value, equalTo)) matches.put(child.getKey(), child.getValue());
        }
        return matches.isEmpty() ? null : matches;
    }

    boolean sameSpec(Query other) {
        return path.equals(other.path) && byKey == other.byKey && filtered == other.filtered
                && (byChild == null ? other.byChild == null : byChild.equals(other.byChild))
                && (equalTo == null ? other.equalTo == null : equalTo.equals(other.equalTo));
    }
}
