/*
 * Runnable that recursively deletes a named entry inside a FastKV store's folder, where the folder
 * path is the store's dir and fileName strings joined with no separator.
 */
package com.lorretec;

import java.io.File;
import java.util.Objects;

public final class DeleteFileTask implements Runnable {
    public final String fileName;
    public final FastKV store;

    @Override
    public final void run() {
        // Throws a NullPointerException before any file work if no store was given.
        Objects.requireNonNull(store);
        FileUtils.deleteRecursively(new File(store.dir + store.fileName, fileName));
    }

    public DeleteFileTask(FastKV store, String fileName) {
        this.store = store;
        this.fileName = fileName;
    }
}
