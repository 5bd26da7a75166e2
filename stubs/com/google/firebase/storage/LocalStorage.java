package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test hook of the local Firebase Storage replacement; the real SDK has no such class. Uploads are
 * kept as files in a temporary folder of this process; reset() deletes them.
 */
public final class LocalStorage {
    private static File folder;

    private LocalStorage() {
    }

    public static synchronized void reset() {
        if (folder != null) delete(folder);
        folder = null;
    }

    static synchronized File folder() {
        if (folder == null) {
            try {
                folder = Files.createTempDirectory("local-storage").toFile();
            } catch (IOException e) {
                throw new IllegalStateException("cannot make the storage folder", e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }));
        }
        return folder;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
