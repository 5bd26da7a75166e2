package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stands in for com.google.firebase.database.GenericTypeIndicator (Firebase Realtime Database): an
 * anonymous subclass names the generic type that DataSnapshot.getValue reads into.
 */
public abstract class GenericTypeIndicator<T> {

    Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
