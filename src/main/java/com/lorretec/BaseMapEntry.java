package com.lorretec;

import java.util.Map;

/**
 * Read-only map entry: setValue throws.
 */
public abstract class BaseMapEntry implements Map.Entry {
    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }
}
