package com.lorretec;

/** The answer of a site switch: code 0 with a message and the video switched to, else 1. */
public final class SwitchResult {
    public final int code;
    public final String msg;
    public final Object data;

    public SwitchResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
