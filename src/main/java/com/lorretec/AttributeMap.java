package com.lorretec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named attributes; values are never null.
 */
public class AttributeMap {
    public final Map<String, Object> map = new ConcurrentHashMap<>();
}
