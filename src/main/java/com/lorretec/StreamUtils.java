/*
 * Reads an input stream fully, either into a byte array or into text split and rejoined by lines;
 * neither method closes the stream.
 */
package com.lorretec;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class StreamUtils {

    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        StringWriter writer = new StringWriter(4);
        new PrintWriter(writer).println();
        writer.toString();
    }

    /**
     * Copies in 4096-byte chunks until read reports end of stream, so an empty stream yields a
     * zero-length array.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[4096];

        while (-1 != (nRead = inputStream.read(data))) {
            buffer.write(data, 0, nRead);
        }

        return buffer.toByteArray();
    }

    public static String readString(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            // Decodes with the platform default charset; each line gets the platform separator
            // appended, so non-empty text ends with one and original \r\n or \n endings are
            // normalized.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                total.append(line).append(System.getProperty("line.separator"));
            }
            return (total.length() > 0) ? total.toString() : "";
        } else {
            throw new IllegalArgumentException("Inputstream was null");
        }
    }
}
