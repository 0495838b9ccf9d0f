package com.lorretec;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of named constant buffers (MIME types, methods, versions), each with a fixed id.
 */
public class MimeTypeRegistry {
    public final Map<String, MimeTypeEntry> entriesByName = new HashMap<>();

    /** A registered name, its id and the entries it is an alias base for. */
    public static class MimeTypeEntry extends ByteArrayBuffer {
        public final int mimeId;
        public final Map<String, MimeTypeEntry> aliases = new HashMap<>();

        public MimeTypeEntry(String name, int mimeId) {
            super(name);
            this.mimeId = mimeId;
        }

        /** Links key (such as a charset) to the entry that combines this type with it. */
        public void alias(String key, MimeTypeEntry entry) {
            aliases.put(key, entry);
        }
    }

    /** Registers name under id. */
    public synchronized MimeTypeEntry register(String name, int id) {
        MimeTypeEntry entry = new MimeTypeEntry(name, id);
        entriesByName.put(name, entry);
        return entry;
    }

    /** The registered entry with the same text, or the buffer itself when none is. */
    public synchronized IoBuffer lookup(IoBuffer buffer) {
        MimeTypeEntry entry = entriesByName.get(buffer.toString());
        return entry != null ? entry : buffer;
    }
}
