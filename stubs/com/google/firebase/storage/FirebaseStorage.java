package com.google.firebase.storage;

/**
 * Stands in for com.google.firebase.storage.FirebaseStorage (Firebase Storage; not served here): the
 * buckets are folders under a temporary folder of this process (see LocalStorage).
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** Any gs://bucket/path URL. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith("gs://")) throw new IllegalArgumentException("not a gs:// URL: " + fullUrl);
        return new StorageReference(fullUrl.substring("gs://".length()));
    }
}
