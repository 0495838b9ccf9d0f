package com.lorretec;

/**
 * An event of a type with its data.
 */
public class DispatchEvent {
    public final int type;
    public final Object data;

    public DispatchEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
