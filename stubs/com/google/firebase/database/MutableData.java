package com.google.firebase.database;

/**
 * Stands in for com.google.firebase.database.MutableData (Firebase Realtime Database): the value a
 * transaction handler reads and replaces; whole numbers read as Long.
 */
public class MutableData {
    private Object node;

    MutableData(Object node) {
        this.node = node;
    }

    public Object getValue() {
        return Data.toPlain(node);
    }

    public void setValue(Object value) {
        node = Data.normalize(value);
    }

    Object getNode() {
        return node;
    }
}
