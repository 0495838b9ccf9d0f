/*
 * Turns a set of strings into one byte array and back. encode walks the set twice: first to add up
 * the exact size, then to write each length and its bytes. decode reads entries until offset +
 * length and keeps them in a LinkedHashSet, so the order is kept.
 */
package com.lorretec;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The "StringSet" encoder every FastKvStore registers: each string as an LE int32 UTF-8 length
 * (-1 for null) and its bytes, in the set's order.
 */
public final class StringSetEncoder implements FastKV.Encoder<Set<String>> {
    public static final StringSetEncoder INSTANCE = new StringSetEncoder();

    @Override
    public String tag() {
        return "StringSet";
    }

    @Override
    public byte[] encode(Set<String> set) {
        int size = 0;
        for (String s : set) {
            // Each entry costs 4 bytes plus its UTF-8 length, e.g. {"ab", null} gives 4+2+4 = 10.
            size += 4 + (s == null ? 0 : BinaryBuffer.utf8Length(s));
        }
        BinaryBuffer out = new BinaryBuffer(size);
        for (String s : set) {
            out.writeInt(s == null ? -1 : BinaryBuffer.utf8Length(s));
            out.writeUtf8(s);
        }
        return out.data;
    }

    @Override
    public Set<String> decode(byte[] bytes, int offset, int length) {
        Set<String> set = new LinkedHashSet<>();
        BinaryBuffer in = new BinaryBuffer(bytes, offset);
        while (in.position < offset + length) {
            int size = in.readInt();
            set.add(size < 0 ? null : new String(bytes, in.position, size, StandardCharsets.UTF_8));
            // A null entry (-1) has no bytes after it, so the position moves 0.
            in.position += Math.max(size, 0);
        }
        return set;
    }
}
