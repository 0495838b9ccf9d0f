package com.lorretec;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP header fields in the order added; names match without regard to case.
 */
public class HeaderFields {
    public final List<String> names = new ArrayList<>();
    public final List<String> values = new ArrayList<>();

    public void add(String name, String value) {
        names.add(name);
        values.add(value);
    }

    /** The first value of name, or null. */
    public String get(String name) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(name)) return values.get(i);
        }
        return null;
    }
}
