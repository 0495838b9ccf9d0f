/*
 * Mutable holder for one string, with equality decided by the held values.
 */
package com.lorretec;

public class StringWrapper {
    public String value;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StringWrapper)) {
            return false;
        }
        StringWrapper stringHolder = (StringWrapper) obj;
        String str = this.value;
        if (str == null && stringHolder.value != null) {
            return false;
        }
        // Two null values count as equal; otherwise String.equals decides, so a holder of "a" does
        // not equal a holder of null.
        if (str == null || str.equals(stringHolder.value)) {
            return true;
        }
        return false;
    }

    public StringWrapper() {
    }

    @Override
    public String toString() {
        // Returns null when no value has been set.
        return this.value;
    }

    public StringWrapper(String str) {
        this.value = str;
    }
}
