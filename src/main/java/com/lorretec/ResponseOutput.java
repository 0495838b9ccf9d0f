package com.lorretec;

import java.io.OutputStream;

/**
 * Byte output of a response body.
 */
public abstract class ResponseOutput extends OutputStream {
}
