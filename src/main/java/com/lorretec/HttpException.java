package com.lorretec;

import java.io.IOException;

/**
 * An HTTP exchange broke off: a timeout, a closed end point or a message that cannot be read.
 */
public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }
}
