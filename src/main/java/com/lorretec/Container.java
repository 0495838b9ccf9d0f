package com.lorretec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Record of which part holds which, under a named relationship, kept by the server.
 */
public class Container {
    /** One holding: parent holds child as name. */
    public static final class Relationship {
        public final Object parent, child;
        public final String name;

        public Relationship(Object parent, Object child, String name) {
            this.parent = parent;
            this.child = child;
            this.name = name;
        }

        @Override
        public String toString() {
            return parent + "---" + name + "-->" + child;
        }
    }

    public final List<Relationship> relationships = new CopyOnWriteArrayList<>();
    public final List<Object> beans = new CopyOnWriteArrayList<>();

    /**
     * Replaces parent's oldChild by child under relationship. With addRemove the children are also
     * added to or removed from the beans.
     */
    public void update(Object parent, Object oldChild, Object child, String relationship, boolean addRemove) {
        if (oldChild == child) return;
        if (oldChild != null) {
            relationships.removeIf(r -> r.parent == parent && r.child == oldChild && r.name.equals(relationship));
            if (addRemove) beans.remove(oldChild);
        }
        if (child != null) {
            relationships.add(new Relationship(parent, child, relationship));
            if (addRemove) beans.add(child);
        }
    }
}
