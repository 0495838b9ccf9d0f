package com.lorretec;

/**
 * Body output that counts the bytes written and keeps none of them.
 */
public class ResponseOutputStream extends ResponseOutput {
    public int contentLength;

    @Override
    public void write(int b) {
        contentLength++;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        if (length < 0) {
            throw new IllegalArgumentException(ResponseWrapper.localStrings.getString("err.io.negativelength"));
        }
        contentLength += length;
    }
}
