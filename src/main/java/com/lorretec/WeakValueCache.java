/*
 * String-keyed, synchronized cache that holds its values weakly, so cached objects can still be
 * garbage collected. Each entry's reference is registered with a queue, and every get and put
 * first drains that queue to drop map entries whose values are gone.
 */
package com.lorretec;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class WeakValueCache {
    public final Map<String, WeakEntry> refs = new HashMap<>();
    public final ReferenceQueue<Object> refQueue = new ReferenceQueue<>();

    public static class WeakEntry extends WeakReference<Object> {
        public final String key;

        public WeakEntry(String key, Object value, ReferenceQueue<Object> referenceQueue) {
            super(value, referenceQueue);
            this.key = key;
        }
    }

    // Drops map entries whose values have been garbage collected.
    public final void cleanUp() {
        for (WeakEntry remove = (WeakEntry) this.refQueue.poll(); remove != null; remove = (WeakEntry) this.refQueue.poll()) {
            WeakEntry ref = this.refs.get(remove.key);
            // Checks the current map entry rather than removing blindly, because a later put may
            // have replaced the key with a live entry that has to stay.
            if (ref != null && ref.get() == null) {
                this.refs.remove(remove.key);
            }
        }
    }

    public synchronized Object get(String key) {
        cleanUp();
        WeakEntry ref = this.refs.get(key);
        return ref != null ? ref.get() : null;
    }

    public synchronized void put(String key, Object value) {
        cleanUp();
        if (value != null) {
            WeakEntry weakRef = this.refs.get(key);
            // Keeps the entry when the same object is already cached; a null value is ignored and
            // leaves any existing entry in place.
            if (weakRef == null || weakRef.get() != value) {
                this.refs.put(key, new WeakEntry(key, value, this.refQueue));
            }
        }
    }
}
