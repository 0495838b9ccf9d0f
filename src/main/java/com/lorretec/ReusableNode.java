/*
 * Holds a parent link that it exposes as its value, a detached flag set through onChanged, two
 * counters and a RefHolder. reset clears the holder and zeroes both counters but keeps the parent
 * and the flag. isActive checks activeCount while holding the object's lock, and getRefHolder
 * returns null instead of an empty holder.
 */
package com.lorretec;

public class ReusableNode implements ValueHolder {
    public ReusableNode parent;
    public boolean detached;
    public int refCount = 0;
    public int activeCount = 0;
    public final RefHolder refHolder = new RefHolder();

    @Override
    public void onChanged(boolean using) {
        this.detached = using;
    }

    @Override
    public Object getValue() {
        return this.parent;
    }

    @Override
    public void setValue(Object value) {
        this.parent = (ReusableNode) value;
    }

    public void reset() {
        this.refHolder.clear();
        this.activeCount = 0;
        this.refCount = 0;
    }

    public synchronized boolean isActive() {
        return activeCount > 0;
    }

    public Object getRefHolder() {
        RefHolder value = this.refHolder;
        if (value.value == null) {
            return null;
        }
        return value;
    }
}
