/*
 * Encodes and decodes little-endian integers and UTF-8 strings in a byte array, and computes a
 * 64-bit XOR checksum over a range. The relative reads and writes move position, while the At
 * methods take an explicit offset and leave position alone. readUtf8 decodes short strings through
 * a lazily grown char cache guarded by the instance lock. utf8Length returns the byte count
 * writeUtf8 emits for the same string, so data can be sized beforehand.
 */
package com.lorretec;

import java.nio.charset.StandardCharsets;

/**
 * Little-endian codec over a byte array; `position` is the shared read/write cursor. Nothing checks
 * bounds.
 */
public class BinaryBuffer {

    /**
     * The byte[] constructors keep the caller's array itself rather than a copy.
     */
    public byte[] data;
    public int position;
    /**
     * Scratch space for readUtf8, null until the first short decode and then 256 or 2048 chars; a
     * byte length never needs more chars than bytes, so len chars always suffice.
     */
    public  char[] charCache;

    /**
     * Counts 1 byte below U+0080, 2 below U+0800, 4 for a surrogate (skipping the next char as its
     * pair) and 3 otherwise; "aé€" gives 1+2+3 = 6.
     */
    public static int utf8Length(String str) {
        int length = str.length();
        int utf8Len = 0;

        for(int i = 0; i < length;) {
            char ch = str.charAt(i++);
            if (ch < 128) {
                ++utf8Len;
            } else {
                if (ch < 2048) {
                    utf8Len += 2;
                    continue;
                }
                if (ch >= '\ud800' && ch <= '\udfff') {
                    // surrogate pair: two chars, four bytes
                    ++i;
                    utf8Len += 4;
                } else {
                    utf8Len += 3;
                }
            }
        }
        return utf8Len;
    }
    public final void writeByte(byte b) {
        this.data[this.position++] = b;
    }

    public byte readByte() {
        return data[position++];
    }

    public BinaryBuffer(int size) {
        byte[] bytes = new byte[size];
        charCache=null;
        this.data = bytes;
        this.position = 0;
    }

    public BinaryBuffer(byte[] bytes) {
        charCache=null;
        this.data = bytes;
        this.position = 0;
    }

    public BinaryBuffer(byte[] bytes, int position) {
        charCache=null;
        this.data = bytes;
        this.position = position;
    }
    /**
     * XORs the range as little-endian 8-byte words, XORs the trailing length%8 bytes into the low
     * bits, then rotates. Example: offset 3, length 11 reads one word at 3..10, puts bytes 11..13
     * into bits 0..23, then rotates left by 24.
     */
    public long checksum(int offset, int length) {
        if (length <= 0) return 0;
        int steps = length >> 3;
        int resetOffset = length & 7;
        long hash = 0;
        int pos = offset;
        for (int i = 0; i < steps; i++) {
            hash ^= readLongAt(pos);
            pos += 8;
        }
        for (int j = 0, maxBits = resetOffset << 3; j < maxBits; pos++) {
            hash ^= ((long) data[pos] & 255) << j;
            j += 8;
        }
        // rotate left by 8 bits for each byte the start is past an 8-byte boundary
        int lsb = (offset & 7) << 3;
        // When offset is a multiple of 8, lsb is 0 and Java masks the 64-bit shift to 0, so both
        // halves equal hash and it comes back unrotated.
        hash = (hash >>> (64 - lsb)) | (hash << lsb);
        return hash;
    }

    public int readInt() {
        byte[] src = data;
        int position = this.position;
        int value = src[position++] & 255;
        value |= (src[position++] & 255) << 8;
        value |= (src[position++] & 255) << 16;
        // The top byte needs no mask because its sign bits shift out past bit 31.
        value |= src[position++] << 24;
        this.position = position;
        return value;
    }

    public long readLong() {
        long result = readLongAt(this.position);
        this.position += 8;
        return result;
    }

    public short readShort() {
        byte[] bytes = this.data;
        int value = bytes[this.position++] & 255;
        // The high byte keeps its sign, which the short cast preserves; bytes 0x34 0x12 give
        // 0x1234.
        value |= bytes[this.position++] << 8;
        return (short) value;
    }

    public long readLongAt(int offset) {
        byte[] bytes = data;
        long value = bytes[offset++] & 255;
        value |= (bytes[offset++] & 255L) << 8L;
        value |= (bytes[offset++] & 255L) << 16L;
        value |= (bytes[offset++] & 255L) << 24L;
        value |= (bytes[offset++] & 255L) << 32L;
        value |= (bytes[offset++] & 255L) << 40L;
        value |= (bytes[offset++] & 255L) << 48L;
        value |= (bytes[offset] & 255L) << 56L;
        return value;
    }

    /**
     * len is a byte count: negative gives null and zero gives the empty string. position moves by
     * len only after a successful decode, so a thrown IllegalArgumentException leaves it
     * unchanged.
     */
    public String readUtf8(int len) {
        if (len < 0) {
            return null;
        }
        if (len == 0) {
            return "";
        }
        String str;
        // The String constructor replaces malformed input instead of throwing, so long strings
        // decode more leniently than short ones.
        if (len > 2048) {
            str=new String(data, position, len, StandardCharsets.UTF_8);
        } else {
            // short strings are decoded by hand into the shared char cache
            synchronized (this) {
                char[] chars = charCache;
                if (chars == null) {
                    // A first decode of up to 256 bytes gets a 256-char cache; a larger first
                    // decode, or a cache that is too small, gets a 2048-char one, the most this
                    // path ever needs.
                    charCache = chars = len <= 256 ? new char[256] : new char[2048];
                } else if (chars.length < len) {
                    charCache = chars = new char[2048];
                }

                int offset = position;
                int end = offset + len;
                int flag = 0;
                byte[] bytes = data;

                while (offset < end) {
                    int v1 = offset + 1;
                    byte v = bytes[offset];
                    // Bytes are signed: v >= 0 is ASCII, -62..-33 leads two bytes, -32..-17 three
                    // and lower values four; continuation bytes must be <= -65 (0x80..0xBF).
                    if (v >= 0) {
                        chars[flag++] = (char) v;
                        offset = v1;
                    } else if (v < -32) {
                        offset = v1 + 1;
                        byte d = bytes[v1];
                        if (v < -62 || d > -65) {
                            throw new IllegalArgumentException("Invalid String");
                        }
                        // Example: 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9, 'é'.
                        chars[flag++] = (char) (((v & 31) << 6) | (d & 63));
                    } else if (v < -16) {
                        byte s = bytes[v1++];
                        offset = v1 + 1;
                        byte d = bytes[v1];
                        // After lead 0xE0 the second byte must be at least 0xA0, and after 0xED it
                        // must be below 0xA0, rejecting overlong forms and encoded surrogates.
                        if (v != -32 || s >= -96) {
                            if (v != -19 || s < -96) {
                                if (!(s > -65 || d > -65)) {
                                    chars[flag++] = (char) (((v & 15) << 12) | ((s & 63) << 6) | (d & 63));
                                } else {
                                    throw new IllegalArgumentException("Invalid String");
                                }
                            } else {
                                throw new IllegalArgumentException("Invalid String");
                            }
                        } else {
                            throw new IllegalArgumentException("Invalid String");
                        }
                    } else {
                        byte s = bytes[v1++];
                        byte workReg = bytes[v1++];
                        offset = v1 + 1;
                        byte codepoint = bytes[v1];
                        // The shift expression is a combined range test on the lead and second
                        // byte; only when it is zero, and all three following bytes are
                        // continuations, is the sequence decoded.
                        if (s <= -65 && s + 112 + (v << 28) >> 30 == 0 && workReg <= -65 && codepoint <= -65) {
                            int fullCodePoint = (v & 7) << 18 | (s & 63) << 12 | (workReg & 63) << 6 | (codepoint & 63);
                            // split into a high and a low surrogate
                            v1 = flag + 1;
                            // 55232 is 0xD800 minus (0x10000 >> 10); U+1F600 becomes 0xD7C0 + 0x7D
                            // = 0xD83D, then 0xDC00 + 0x200 = 0xDE00.
                            chars[flag] = (char) (55232 + (fullCodePoint >>> 10));
                            flag = v1 + 1;
                            chars[v1] = (char) ((fullCodePoint & 1023) + 56320);
                        } else {
                            throw new IllegalArgumentException("Invalid String");
                        }
                    }
                }
                // A multi-byte lead near the end makes offset overshoot end, and the string is
                // rejected.
                if (offset > end) {
                    throw new IllegalArgumentException("Invalid String");
                }
                str= new String(chars, 0, flag);

            }
        }
        position += len;
        return str;
    }

    public void writeBytes(byte[] bytes) {
        int length = bytes.length;
        if (length > 0) {
            System.arraycopy(bytes, 0, this.data, this.position, length);
            this.position += length;
        }

    }

    public void writeInt(int value) {
        writeByte((byte)value);
        writeByte((byte)(value >> 8));
        writeByte((byte)(value >> 16));
        writeByte((byte)(value >> 24));
    }
    /**
     * Like writeLongAt, this writes at a given offset and leaves position alone, so a value can be
     * filled in at an earlier offset.
     */
    public void writeIntAt(int offset, int number) {
        byte[] buffer = data;
        buffer[offset++] = (byte) number;
        buffer[offset++] = (byte) (number >> 8);
        buffer[offset++] = (byte) (number >> 16);
        buffer[offset] = (byte) (number >> 24);
    }

    public void writeShort(short value) {
        writeByte((byte)value);
        writeByte((byte)(value >> 8));
    }
    public void writeLongAt(int offset, long number) {
        byte[] buffer = data;
        buffer[offset++] = (byte) number;
        buffer[offset++] = (byte) (number >> 8);
        buffer[offset++] = (byte) (number >> 16);
        buffer[offset++] = (byte) (number >> 24);
        buffer[offset++] = (byte) (number >> 32);
        buffer[offset++] = (byte) (number >> 40);
        buffer[offset++] = (byte) (number >> 48);
        buffer[offset] = (byte) (number >> 56);
    }
    /**
     * Null and empty strings write nothing; otherwise each char is encoded straight into data, and
     * position is set once at the end.
     */
    public void writeUtf8(String str) {
        if (str != null && !str.isEmpty()) {
                byte[] buffer = data;
                int offset = this.position;

            int i =0;
            for (int safeLen = str.length(); i < safeLen;) {
                int e = i + 1;
                char v = str.charAt(i);
                if (v < 128) {
                    buffer[offset++] = (byte) v;
                    i = e;
                } else if (v < 2048) {
                    int v1 = offset + 1;
                    buffer[offset] = (byte) (v >>> 6 | 192);
                    buffer[v1++] = (byte) (v & 63 | 128);
                    i = e;
                    offset = v1;
                } else if (v >= '\ud800' && v <= '\udfff') {
                    // surrogate pair is combined into one four-byte sequence
                    byte[] buf = data;
                    char past = str.charAt(e);
                    // 56613888 is (0xD800 << 10) + 0xDC00 - 0x10000, so the pair D83D DE00 yields
                    // 0x1F600.
                    int codePoint = (v << 10) + past - 56613888;
                    // i briefly serves as a second write index here, before it is reset past both
                    // chars.
                    i = offset + 1;
                    buf[offset] = (byte) (codePoint >>> 18 | 240);
                    offset = i + 1;
                    buf[i] = (byte) ((codePoint >>> 12 & 63) | 0x80);
                    i = offset + 1;
                    buf[offset] = (byte) ((codePoint >>> 6 & 63) | 0x80);
                    offset = i + 1;
                    buf[i] = (byte) ((codePoint & 63) | 0x80);
                    i = e + 1;
                } else {
                    int v1 = offset + 1;
                    buffer[offset] = (byte) (v >>> 12 | 224);
                    int v2 = v1 + 1;
                    buffer[v1] = (byte) (v >>> 6 & 63 | 128);
                    buffer[v2] = (byte) (v & 63 | 128);
                    i = e;
                    offset = v2 + 1;
                }
            }
            this.position = offset;
        }
    }
}
