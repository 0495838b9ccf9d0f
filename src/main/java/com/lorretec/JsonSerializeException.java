package com.lorretec;

/**
 * A value could not be written as JSON.
 */
public class JsonSerializeException extends Exception {
    public JsonSerializeException(String message) {
        super(message);
    }
}
