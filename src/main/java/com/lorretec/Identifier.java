/*
 * Two Identifier objects are equal when their names are both null or equal strings, whatever their
 * subclass.
 */
package com.lorretec;

public abstract class Identifier {
    public String name;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Identifier)) {
            return false;
        }
        Identifier identifier = (Identifier) obj;
        String ownName = this.name;
        if (ownName == null) {
            if (identifier.name != null) {
                return false;
            }
        } else if (!ownName.equals(identifier.name)) {
            return false;
        }
        return true;
    }
}
