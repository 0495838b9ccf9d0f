/*
 * Holds a key-value store in memory, loaded from a binary file made of a 12-byte header (int data
 * length, long checksum) and a run of records. load tries the main file and then a fallback file,
 * and loadFile sizes the buffer, reads the file and checks the length and checksum before parse
 * walks the records into entries. parse records deleted records as ranges and counts their bytes
 * in wastedBytes. Large strings, byte arrays and objects can be stored in separate files whose
 * names sit inline, and readString, readBytes and readObject read them on demand. byteCache is
 * checked before each file read, and getString keeps the strings it reads in stringCache.
 */
package com.lorretec;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.lorretec.Value.*;

public abstract class FastKvStore {
    /**
     * Byte size of a fixed-size value, indexed by type code: 1 boolean, 2 int, 3 float, 4 long, 5
     * double; index 0 is a placeholder so the code can index directly.
     */
    public static final int[] fieldSizes = {0, 1, 4, 4, 8, 8};
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final int pageSize;
    public static final int minBlockSize;
    public static final int maxBlockSize;
    public final WeakValueCache byteCache = new WeakValueCache();
    public BinaryBuffer buffer;
    public String name;
    public final String dir;
    public final String fileName;
    /**
     * Offset just past the last record, equal to the header's data length plus 12; parse must stop
     * exactly here, and clear resets it to 12 for an empty store.
     */
    public int dataOffset;
    /**
     * Header checksum accepted by the last successful loadFile; 0 after clear.
     */
    public long checksum;
    public boolean loaded = false;
    /**
     * Live records keyed by key; each Value keeps its offsets into buffer along with the decoded
     * value or an external file name.
     */
    public final HashMap<String, Value> entries = new HashMap<String, Value>();
    public final WeakValueCache stringCache = new WeakValueCache();
    public final Map<String, FastKV.Encoder> encoders;
    /**
     * Byte spans of deleted records found by parse, each running from the flag byte up to the
     * position just past the value.
     */
    public final ArrayList<Range> ranges = new ArrayList<Range>();
    /**
     * Total length of all spans in ranges, e.g. 9 for a deleted int record with a 3-byte key (2 +
     * 3 + 4).
     */
    public int wastedBytes;

    public static class Range implements Comparable<Object> {
        public int start;
        public int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int compareTo(Object obj) {
            // Offsets come from a file of at most 536870912 bytes, so this subtraction cannot
            // overflow.
            return this.start - ((Range) obj).start;
        }
    }

    /**
     * Encoders are keyed by tag, and "StringSet" is registered first, so a supplied encoder with
     * that tag, or a second one with a tag already seen, is logged and ignored; the first one
     * wins. A null array leaves only the built-in encoder.
     */
    public FastKvStore(String dir, String fileName, FastKV.Encoder[] encoderArray) {
        this.dir = dir;
        this.fileName = fileName;
        HashMap<String, FastKV.Encoder> hashMap = new HashMap<>();
        hashMap.put("StringSet", StringSetEncoder.INSTANCE);
        if (encoderArray != null) {
            for (FastKV.Encoder encoder : encoderArray) {
                String tag = encoder.tag();
                if (hashMap.containsKey(tag)) {
                    logError("duplicate encoder tag:" + tag);
                } else {
                    hashMap.put(tag, encoder);
                }
            }
        }
        this.encoders = hashMap;
    }

    public final long rotateLeft(long value, int shift) {
        // Only the low 3 bits of shift count, each step being a whole byte, so the rotation is 0
        // to 56 bits; shift 3 rotates by 24, and shift 0 or 8 gives bits 0, where Java masks >>>
        // 64 to >>> 0 and the value comes back unchanged.
        int bits = (shift & 7) << 3;
        return (value << bits) | (value >>> (64 - bits));
    }

    public final void clearRanges() {
        this.wastedBytes = 0;
        this.ranges.clear();
    }

    /**
     * Resets to an empty store with only a header; load calls this between attempts so that
     * entries, ranges and wastedBytes that a failed parse filled in partly do not carry over.
     */
    public final void clear() {
        this.dataOffset = 12;
        this.checksum = 0L;
        this.entries.clear();
        synchronized (this.stringCache) {
            this.stringCache.refs.clear();
            this.stringCache.cleanUp();
        }
        synchronized (this.byteCache) {
            this.byteCache.refs.clear();
            this.byteCache.cleanUp();
        }
        clearRanges();
        BinaryBuffer binaryBuffer = this.buffer;
        // A buffer of another size, such as one grown by loadFile, is replaced by a page-sized
        // one; a page-sized buffer is reused and gets a zero length at offset 0 and a zero
        // checksum at offset 4.
        if (binaryBuffer == null || binaryBuffer.data.length != pageSize) {
            this.buffer = new BinaryBuffer(pageSize);
            return;
        }
        binaryBuffer.writeIntAt(0, 0);
        this.buffer.writeLongAt(4, 0L);
    }

    /**
     * capacity must be positive, since a zero capacity stays zero under doubling and the loop
     * never ends.
     */
    public final int calculateCapacity(int capacity, int size) {
        if (size > 536870912) {
            throw new IllegalStateException("data size out of limit");
        } else if (size <= pageSize) {
            return pageSize;
        } else {
            // Capacity doubles up to minBlockSize and then grows in minBlockSize steps; with page
            // 4096 and size 40000 it goes 4096, 8192, 16384, 32768, 49152.
            while (capacity < size) {
                if (capacity <= minBlockSize) {
                    capacity <<= 1;
                } else {
                    capacity += minBlockSize;
                }
            }
            return capacity;
        }
    }

    public final void checkKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("key is empty");
        }
    }

    /**
     * Returns false for an empty or oversized file, a bad header or a failed parse; on false,
     * dataOffset and entries may be partly set and the caller must clear.
     */
    public final boolean loadFile(File file) throws IOException {
        long length = file.length();
        if (length != 0 && length <= 536870912) {
            int fileSize = (int) length;
            int capacity = calculateCapacity(pageSize, fileSize);
            BinaryBuffer binaryBuffer = this.buffer;
            if (binaryBuffer == null || binaryBuffer.data.length != capacity) {
                this.buffer = new BinaryBuffer(new byte[capacity]);
            } else {
                // The reused buffer is rewound so that the header reads start at offset 0.
                binaryBuffer.position = 0;
            }
            BinaryBuffer loadedBuffer = this.buffer;
            FileHelper.readFully(file, loadedBuffer.data, fileSize);
            // header: data length (int) and checksum (long); data starts at offset 12
            int dataSize = loadedBuffer.readInt();
            long storedChecksum = loadedBuffer.readLong();
            // With data length 100 the records take offsets 12 to 111, and dataOffset is 112.
            this.dataOffset = dataSize + 12;
            // The checks short-circuit, so the checksum runs only over a length that fits the file
            // and parse runs only after the checksum matches; bytes after the data are allowed.
            if (dataSize < 0 || dataSize > fileSize - 12 || storedChecksum != this.buffer.checksum(12, dataSize) || parse() != 0) {
                return false;
            }
            this.checksum = storedChecksum;
            return true;
        }
        return false;
    }

    public final void logInfo(String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(this.fileName);
        builder.append(" ");
        builder.append(message);
        Log.i("FastKV", builder.toString());
    }

    public final void logError(String message) {
        // The message is wrapped in an Exception so that the log also carries a stack trace.
        Log.e("FastKV", this.fileName, new Exception(message));
    }

    /**
     * The main file wins if it loads; otherwise the fallback is tried, and if that also fails or
     * throws the store is left empty through clear.
     */
    public final void load(File file, File fallbackFile) {
        try {
            if (!loadFile(file)) {
                clear();
            } else {
                return;
            }
        } catch (IOException e) {
            Log.w("FastKV", this.fileName, e);
            clear();
        }
        try {
            if (!loadFile(fallbackFile)) {
                clear();
            }
        } catch (IOException e) {
            Log.w("FastKV", this.fileName, e);
            clear();
        }
    }

    public final void deleteFiles() {
        try {
            // Errors from either delete are logged and not rethrown.
            FileUtils.deleteRecursively(new File(this.dir, this.fileName + ".kvc"));
            FileUtils.deleteRecursively(new File(this.dir, this.fileName + ".tmp"));
        } catch (Exception e) {
            Log.e("FastKV", this.fileName, e);
        }
    }

    /**
     * Returns 0 when the records end exactly at dataOffset, and -1 on overrun, a bad type, a wrong
     * external name size, a negative object size or any other exception. A record is a flag byte
     * (low 6 bits type 1 to 8, bit 64 external, high bit deleted), a key-length byte, the key,
     * then either a fixed-size value or an unsigned short length followed by that many bytes.
     */
    public final int parse() {
        this.buffer.position = 12;
        while (true) {
            try {
                BinaryBuffer binaryBuffer = this.buffer;
                int start = binaryBuffer.position;
                // position can go past dataOffset when the last record's stated sizes overrun, and
                // that case is a failure.
                if (start >= this.dataOffset) {
                    if (binaryBuffer.position == this.dataOffset) {
                        return 0;
                    }
                    Log.w("FastKV", this.fileName, new Exception("parse dara failed"));
                    return -1;
                }
                byte flags = binaryBuffer.readByte();
                byte type = (byte) (flags & 63);
                if (type < 1 || type > 8) {
                    throw new Exception("parse dara failed");
                }
                int keySize = this.buffer.readByte() & 255;
                // The byte is signed, so a negative flag means the high bit marks a deleted
                // record.
                if (flags < 0) {
                    // deleted entry: skip it and record the gap
                    BinaryBuffer deletedBuffer = this.buffer;
                    deletedBuffer.position += keySize;
                    // Fixed-size types take their length from fieldSizes, and variable types read
                    // it from the unsigned short prefix.
                    int valueSize = type <= 5 ? fieldSizes[type] : deletedBuffer.readShort() & 65535;
                    BinaryBuffer skipBuffer = this.buffer;
                    int end = skipBuffer.position + valueSize;
                    skipBuffer.position = end;
                    this.wastedBytes += end - start;
                    this.ranges.add(new Range(start, end));
                } else {
                    String key = this.buffer.readUtf8(keySize);
                    // Fixed-size values store this offset; variable values store it plus 2, past
                    // the length prefix, together with the record start.
                    int valueOffset = this.buffer.position;
                    if (type <= 5) {
                        if (type == 1) {
                            this.entries.put(key, new BooleanValue(valueOffset, this.buffer.readByte() == 1));
                        } else if (type == 2) {
                            this.entries.put(key, new IntValue(valueOffset, this.buffer.readInt()));
                        } else if (type == 3) {
                            this.entries.put(key, new FloatValue(valueOffset, Float.intBitsToFloat(this.buffer.readInt())));
                        } else if (type == 4) {
                            this.entries.put(key, new LongValue(valueOffset, this.buffer.readLong()));
                        } else {
                            this.entries.put(key, new DoubleValue(valueOffset, Double.longBitsToDouble(this.buffer.readLong())));
                        }
                    } else {
                        int valueSize = this.buffer.readShort() & 65535;
                        // external values keep only a 32-char file name inline
                        boolean external = (flags & 64) != 0;
                        // An external value holds only the file name, which must be exactly 32
                        // bytes; any other size throws and is caught below, giving -1.
                        if (!external || valueSize == 32) {
                            if (type == 6) {
                                this.entries.put(key, new StringValue(start, valueOffset + 2, this.buffer.readUtf8(valueSize), valueSize, external));
                            } else if (type == 7) {
                                Object obj;
                                if (external) {
                                    obj = this.buffer.readUtf8(valueSize);
                                } else {
                                    byte[] bytes = new byte[valueSize];
                                    System.arraycopy(this.buffer.data, this.buffer.position, bytes, 0, valueSize);
                                    this.buffer.position += valueSize;
                                    obj = bytes;
                                }
                                this.entries.put(key, new BytesValue(start, valueOffset + 2, obj, valueSize, external));
                            } else if (external) {
                                this.entries.put(key, new ObjectValue(start, valueOffset + 2, this.buffer.readUtf8(valueSize), valueSize, true));
                            } else {
                                // An inline object is a tag-length byte, the tag and then the
                                // encoded bytes; with valueSize 20 and tag "StringSet" (9 bytes)
                                // 10 bytes are left for the encoder.
                                int tagSize = this.buffer.readByte() & 255;
                                String encoderTag = this.buffer.readUtf8(tagSize);
                                FastKV.Encoder encoder = this.encoders.get(encoderTag);
                                int objectSize = valueSize - (tagSize + 1);
                                if (objectSize < 0) {
                                    throw new Exception("parse dara failed");
                                } else if (encoder != null) {
                                    try {
                                        // binaryBuffer is the same object as this.buffer, so its
                                        // position is just past the tag.
                                        Object decode = encoder.decode(this.buffer.data, binaryBuffer.position, objectSize);
                                        if (decode != null) {
                                            this.entries.put(key, new ObjectValue(start, valueOffset + 2, decode, valueSize, false));
                                        }
                                    } catch (Exception decodeError) {
                                        Log.e("FastKV", this.fileName, decodeError);
                                    }
                                } else {
                                    logError("object with tag: " + encoderTag + " without encoder");
                                }
                                // Skips the encoded bytes in every case so that the next record
                                // starts in the right place.
                                this.buffer.position += objectSize;
                            }
                        } else {
                            throw new IllegalStateException("name size not match");
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("FastKV", this.fileName, e);
                return -1;
            }
        }
    }

    /**
     * A missing key gives defaultValue, and a key that holds another type throws
     * ClassCastException on the cast; external strings are looked up in stringCache by key before
     * the file is read.
     */
    public synchronized String getString(String key, String defaultValue) {
        StringValue stringValue = (StringValue) this.entries.get(key);
        if (stringValue == null) {
            return defaultValue;
        }
        if (!stringValue.is_ext) {
            return (String) stringValue.value;
        }
        Object cached = this.stringCache.get(key);
        if (cached instanceof String) {
            return (String) cached;
        }
        String value = readString(stringValue);
        // "" is not cached, so a file that failed to read is tried again on the next call.
        if (!value.isEmpty()) {
            this.stringCache.put(key, value);
        }
        return value;
    }

    public final String readString(StringValue stringValue) {
        // For an external value, value is the 32-byte file name, which is also the byteCache key.
        String externalName = (String) stringValue.value;
        byte[] cachedBytes = (byte[]) this.byteCache.get(externalName);
        if (cachedBytes != null) {
            return new String(cachedBytes, StandardCharsets.UTF_8);
        }
        try {
            // The folder is dir + fileName, and FastKV ends dir with a separator. A missing,
            // empty or unreadable file yields "".
            File file = new File(this.dir + this.fileName, externalName);
            byte[] readFileBytes = FileHelper.readFileBytes(file);
            if (readFileBytes == null) {
                return "";
            }
            if (readFileBytes.length == 0) {
                return "";
            }
            return new String(readFileBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("FastKV", this.fileName, e);
            return "";
        }
    }

    /**
     * Returns the cached array itself when present; a missing file or an error gives EMPTY_BYTES.
     */
    public final byte[] readBytes(BytesValue bytesValue) {
        String externalName = (String) bytesValue.value;
        byte[] cachedBytes = (byte[]) this.byteCache.get(externalName);
        if (cachedBytes != null) {
            return cachedBytes;
        }
        try {
            byte[] readFileBytes = FileHelper.readFileBytes(new File(this.dir + this.fileName, externalName));
            if (readFileBytes == null) {
                readFileBytes = EMPTY_BYTES;
            }
            return readFileBytes;
        } catch (Exception e) {
            Log.e("FastKV", this.fileName, e);
            return EMPTY_BYTES;
        }
    }

    /**
     * The file holds a tag-length byte, the tag and the encoded data, so with tag "StringSet" the
     * first byte is 9 and decoding starts at offset 10. A missing file, an unknown tag or any
     * exception, including an empty file failing at fileBytes[0], returns null.
     */
    public final Object readObject(ObjectValue objectValue) {
        byte[] fileBytes;
        String externalName = (String) objectValue.value;
        byte[] cachedBytes = (byte[]) this.byteCache.get(externalName);
        try {
            if (cachedBytes == null) {
                fileBytes = FileHelper.readFileBytes(new File(this.dir + this.fileName, externalName));
            } else {
                fileBytes = cachedBytes;
            }
            if (fileBytes != null) {
                // first byte holds the length of the encoder tag that follows
                int tagSize = fileBytes[0] & 255;
                String tag = new String(fileBytes, 1, tagSize, StandardCharsets.UTF_8);
                FastKV.Encoder encoder = this.encoders.get(tag);
                if (encoder != null) {
                    return encoder.decode(fileBytes, tagSize + 1, fileBytes.length - (tagSize + 1));
                }
                Log.w("FastKV", this.fileName, new Exception("No encoder for tag:" + tag));
            } else {
                Log.w("FastKV", this.fileName, new Exception("Read object data failed"));
            }
        } catch (Exception e) {
            Log.e("FastKV", this.fileName, e);
        }
        return null;
    }

    /**
     * Builds a new map of plain values, reading external values from their files at call time; an
     * external object that cannot be read maps to null.
     */
    public synchronized Map<String, Object> getAll() {
        HashMap<String, Object> hashMap;
        Object obj;
        int size = this.entries.size();
        if (size == 0) {
            return new HashMap();
        }
        // Sized so that size entries stay under the default 0.75 load factor without rehashing; 30
        // entries ask for 41.
        hashMap = new HashMap<>(size * 4 / 3 + 1);
        for (Map.Entry next : this.entries.entrySet()) {
            String key = (String) next.getKey();
            Value value = (Value) next.getValue();
            switch (value.type()) {
                case 1:
                    obj = Boolean.valueOf(((BooleanValue) value).value);
                    break;
                case 2:
                    obj = Integer.valueOf(((IntValue) value).value);
                    break;
                case 3:
                    obj = Float.valueOf(((FloatValue) value).value);
                    break;
                case 4:
                    obj = Long.valueOf(((LongValue) value).value);
                    break;
                case 5:
                    obj = Double.valueOf(((DoubleValue) value).value);
                    break;
                case 6:
                    StringValue stringValue = (StringValue) value;
                    obj = stringValue.is_ext ? readString(stringValue) : stringValue.value;
                    break;
                case 7:
                    BytesValue bytesValue = (BytesValue) value;
                    obj = bytesValue.is_ext ? readBytes(bytesValue) : bytesValue.value;
                    break;
                case 8:
                    ObjectValue objectValue = (ObjectValue) value;
                    obj = objectValue.is_ext ? readObject(objectValue) : objectValue.value;
                    break;
                default:
                    obj = null;
                    break;
            }
            hashMap.put(key, obj);
        }
        return hashMap;
    }

    static {
        int size = 4096;
        try {
            // Reads the page size through reflection on sun.misc.Unsafe.pageSize.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Method pageSizeMethod = unsafeClass.getDeclaredMethod("pageSize");
            pageSizeMethod.setAccessible(true);
            size = (Integer) pageSizeMethod.invoke(theUnsafe.get(null));
        } catch (Throwable ignored) {
            // keeps the 4096 default when Unsafe is unavailable
        }
        pageSize = size;
        // A 4096 page gives minBlockSize 16384 and maxBlockSize 32768, and a 16384 page gives
        // 32768 and 65536.
        minBlockSize = Math.max(size << 1, 16384);
        maxBlockSize = minBlockSize << 1;
    }
}
