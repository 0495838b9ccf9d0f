package com.lorretec;

/**
 * A message posted on the event bus: type says what changed (8 a pushed API URL, 16 the drive list,
 * 18 the home tabs, ...), obj carries its value when there is one.
 */
public class Event {
    public final int type;
    public final Object obj;

    public Event(int type) {
        this(type, null);
    }

    public Event(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
