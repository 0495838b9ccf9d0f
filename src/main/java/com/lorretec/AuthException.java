package com.lorretec;

/**
 * Authentication could not be carried out.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
