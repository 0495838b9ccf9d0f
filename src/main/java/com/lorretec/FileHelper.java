package com.lorretec;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small file reads for the key-value store, and a path-to-File helper.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** Reads the first size bytes of file into bytes; a shorter file throws EOFException. */
    public static void readFully(File file, byte[] bytes, int size) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes, 0, size);
        }
    }

    /** The whole file, or null when it is missing or not a plain file. */
    public static byte[] readFileBytes(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return StreamUtils.readBytes(in);
        }
    }

    /** The file at path, or null for an empty path. */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}
