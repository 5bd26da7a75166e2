package com.google.firebase.storage;

import java.io.File;

/**
 * Stands in for com.google.firebase.storage.StorageReference (Firebase Storage): a bucket/path whose
 * uploads become a file of that path under the local storage folder.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Plain concatenation keeps any slashes in pathString as given, where Firebase normalizes
        // them.
        return new StorageReference(path + "/" + pathString);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(new File(LocalStorage.folder(), path), bytes);
    }
}
