package com.lorretec;

import java.lang.reflect.Field;

/** Reaches a declared field, private or final, of T's objects (for readObject code). */
public final class FieldAccessor<T> {
    public final Field field;

    public FieldAccessor(Field field, Object unused) {
        this.field = field;
        field.setAccessible(true);
    }
}
