/*
 * Writes characters straight into a growable byte array. Each char from 0 to 127 is stored as one
 * byte. On the first char outside that range, the rest of the input goes to an ISO-8859-1
 * OutputStreamWriter, and its output is appended in one copy. The encoder and its byte stream are
 * made on first need and reset for each later use. Callers read the result from bytes up to count;
 * flush and close do nothing.
 */
package com.lorretec;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class AsciiBufferWriter extends Writer {
    public byte[] bytes;
    public int count;
    public ExposedByteArrayOutputStream byteStream = null;
    public OutputStreamWriter charWriter = null;

    public AsciiBufferWriter (int bufferSize) {
        bytes = new byte[bufferSize];
    }

    /**
     * Grows only when count plus space exceeds the array, and copies just the first count bytes.
     * The new size is (length + space) * 4 / 3; for example, a 10-byte array that needs 5 more
     * becomes 20 bytes.
     */
    public void ensureCapacity (int space) {
        if (count + space > bytes.length) {
            int newSize = (bytes.length + space) * 4 / 3;
            byte[] newArray = new byte[newSize];
            System.arraycopy(bytes, 0, newArray, 0, count);
            bytes = newArray;
        }
    }

    /**
     * Resetting the reused stream keeps earlier output from being copied again. Flushing the
     * writer pushes its buffered bytes into the stream before getCount is read.
     */
    public final void encodeRemaining (char[] cbuf, int offset, int length) throws IOException {
        if (byteStream == null) {
            byteStream = new ExposedByteArrayOutputStream(2 * length);
            charWriter = new OutputStreamWriter(byteStream, "ISO-8859-1");
        } else {
            byteStream.reset();
        }
        charWriter.write(cbuf, offset, length);
        charWriter.flush();
        // Reserves room for the encoded bytes before they are appended at count.
        ensureCapacity(byteStream.getCount());
        System.arraycopy(byteStream.getBuffer(), 0, bytes, count, byteStream.getCount());
        count += byteStream.getCount();
    }

    @Override
    public void flush () {

    }

    @Override
    public void close () {
    }

    @Override
    public void write (final char[] cbuf) throws IOException {

        ensureCapacity(cbuf.length);

        for (int k = 0; k < cbuf.length; ++k) {
            char c = cbuf[k];

            // A char is never below zero, so only values above 127 leave the fast path. From here
            // the rest goes through the encoder and the loop ends.
            if (c < 0 || c > 127) {
                encodeRemaining(cbuf, k, cbuf.length - k);
                break;
            }
            bytes[count++] = (byte) c;
        }
    }

    @Override
    public void write (final char[] cbuf, int offset, int length) throws IOException {

        ensureCapacity(length);

        for (int k = 0; k < length; ++k) {
            char c = cbuf[offset + k];

            if (c < 0 || c > 127) {

                encodeRemaining(cbuf, offset + k, length - k);
                break;
            }
            bytes[count++] = (byte) c;
        }
    }

    @Override
    public void write (final String string) throws IOException {

        // A null string is written as the four characters of the word null.
        if (string == null) {
            write("null", 0, 4);
            return;
        }
        int length = string.length();
        ensureCapacity(length);

        for (int k = 0; k < length; ++k) {
            char c = string.charAt(k);

            if (c < 0 || c > 127) {
                // The whole string is turned into an array, but only the tail from k is encoded.
                encodeRemaining(string.toCharArray(), k, length - k);
                break;
            }
            bytes[count++] = (byte) c;
        }
    }

    @Override
    public void write (final String string, int offset, int length) throws IOException {

        ensureCapacity(length);

        for (int k = 0; k < length; ++k) {
            char c = string.charAt(offset + k);

            if (c < 0 || c > 127) {

                // Only the unhandled tail, starting at offset + k, is encoded.
                encodeRemaining(string.toCharArray(), offset + k, length - k);
                break;
            }
            bytes[count++] = (byte) c;
        }
    }
}
