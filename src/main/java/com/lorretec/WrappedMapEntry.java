package com.lorretec;

import java.util.Map;

/**
 * Map entry that delegates to another entry and wraps its value on access.
 */
public class WrappedMapEntry extends BaseMapEntry {
    /**
     * Only the value passes through ValueWrapper.of, once per call; the key comes back as the
     * delegate returns it.
     */
    public final Map.Entry entry;
    
    public WrappedMapEntry(Map.Entry entry) {
        this.entry = entry;
    }
    
    @Override
    public Object getKey() {
        return entry.getKey();
    }
    
    @Override
    public Object getValue() {
        Object value = entry.getValue();
        return ValueWrapper.of(value);
    }
}
