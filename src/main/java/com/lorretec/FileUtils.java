/*
 * Static file and asset helpers: copying files, totalling asset sizes by reading them, deriving a
 * base name, reading a stream into text, deleting a tree and writing text to a file. Failures are
 * either rethrown unchecked, as in copyFile, or swallowed and replaced by a fallback result or a
 * printed stack trace.
 */
package com.lorretec;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * Arrays.asList returns a fixed-size list, so set works but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> bundledFiles = Arrays.asList(
            "app.imy",
            "bootstrap-native",
            "bootstrap.imy",
            "build.json",
            "cacert.pem",
            "requirements-armeabi-v7a.imy",
            "requirements-common.imy",
            "stdlib-armeabi-v7a.imy",
            "stdlib-common.imy",
            "ticket.txt");

    /**
     * Copies in 1 KB chunks and truncates an existing dst; any failure, including a checked
     * IOException, leaves as an unchecked throw through rethrowUnchecked after both opened streams
     * are closed.
     */
    public static void copyFile(File src, File dst) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(src);
                outputStream = new FileOutputStream(dst);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // -1 marks end of stream; a 0 return is also treated as the end.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (Throwable error) {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                throw error;
            }
            // Closing on the success path happens outside the inner catch, so a failing close
            // still reaches the outer catch and is rethrown.
            inputStream.close();
            outputStream.close();
        } catch (Throwable error) {
            // rethrowUnchecked throws by itself; the throw keyword only tells the compiler this
            // path ends.
            throw rethrowUnchecked(error);
        }
    }



    /**
     * Sums the byte counts of every file under an asset path by reading each one to its end, and
     * recurses into entries whose open fails. Example: "lib" holding a 10-byte "a.txt" and a
     * folder "sub" with a 5-byte "b" gives 10 + 5 = 15. Any failure other than IOException inside
     * the loop reaches the outer catch, and the call then returns 0 for the whole path.
     */
    public static long countAssetBytes(AssetManager assetManager, String path) {
        long result = 0;
        try {
            String[] names = assetManager.list(path);
            if (names != null) {
                long total = 0;
                for (String name : names) {
                    String childPath = path + "/" + name;
                    InputStream inputStream = null;
                    try {
                        inputStream = assetManager.open(childPath);
                        // Counting is done one byte at a time; the buffered wrapper keeps each
                        // read from going to the asset stream.
                        InputStream bufferedStream = new BufferedInputStream(inputStream);
                        int count = 0;
                        while (bufferedStream.read() != -1) {
                            count++;
                        }
                        total += (long) count;
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        // Entries that cannot be opened as files are treated as directories
                        total += countAssetBytes(assetManager, childPath);
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                    } catch (Throwable error) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                        throw error;
                    }
                }
                // result is set only after every entry has been counted, so a failure part-way
                // leaves it at 0.
                result = total;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Drops the directory part and everything from the first dot, so "/data/app.tar.gz" gives
     * "app"; null or empty input gives "".
     */
    public static String baseName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int lastIndexOf = path.lastIndexOf(File.separatorChar);
        String name = lastIndexOf != -1 ? path.substring(lastIndexOf + 1) : path;
        int indexOf = name.indexOf('.');
        return indexOf != -1 ? name.substring(0, indexOf) : name;
    }

    /**
     * Joins lines with "\n" and then removes the final character, which is the trailing newline.
     * Example: "a\r\nb" gives "a\nb\n" and then "a\nb". A single empty line gives "\n" of length
     * 1, which is kept. Any exception gives "". Decoding uses the platform default charset.
     */
    public static String readAll(InputStream in) {
        try {
            BufferedReader buf = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = buf.readLine();
                if (line == null) {
                    buf.close();

                    final String s = sb.toString();
                    return s != null && s.length() > 1 ? s.substring(0, s.length() - 1) : s;
                }
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Deletes children before their parent, because a directory must be empty before File.delete
     * can remove it; failed deletes are ignored.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) return;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Overwrites the file with the text encoded in the platform default charset; write errors are
     * printed and swallowed.
     */
    public static void writeText(File file, String text) {
        byte[] bytes = text.getBytes();
        try (FileOutputStream fout = new FileOutputStream(file)) {
            fout.write(bytes);
            fout.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T erases to Throwable, so the cast does nothing at runtime and the original throwable
        // propagates unchanged; the RuntimeException return type lets callers write throw
        // rethrowUnchecked(...).
        throw (T) thrown;
    }
}
