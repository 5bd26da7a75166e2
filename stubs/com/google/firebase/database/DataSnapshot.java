package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): an unchanging
 * value of one location of the local tree. getValue(Class) and getValue(GenericTypeIndicator) map it
 * with Gson by field name; getValue() gives maps, lists (keys 0..n), String, Long, Double, Boolean.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Data.get(node, Data.parse(path)));
    }

    public boolean hasChild(String path) {
        return Data.get(node, Data.parse(path)) != null;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Object getValue() {
        return Data.toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return Data.convert(node, valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return Data.convert(node, typeIndicator.getType());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
