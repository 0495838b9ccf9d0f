package com.lorretec;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import com.lorretec.Value.*;

/**
 * A FastKvStore kept in the file dir/fileName.kvc. Opening starts a DataLoadTask and returns once
 * it holds the store's monitor, so every synchronized call waits for the load. Each change is
 * appended as a record, the replaced record is flagged deleted, and the whole data is written to
 * fileName.tmp, which is then renamed over fileName.kvc. Strings, arrays and objects longer than
 * INTERNAL_LIMIT bytes go to their own file in the folder dir/fileName, under a 32-char name.
 */
public class FastKV extends FastKvStore {
    public static final int INTERNAL_LIMIT = 2048;

    /** Turns objects of one type to bytes and back; the tag names it in the file. */
    public interface Encoder<T> {
        String tag();

        T decode(byte[] bytes, int offset, int length);

        byte[] encode(T obj);
    }

    /** 0: each change is written to the file at once (the only mode of this store). */
    public final int writeMode = 0;
    public boolean loadingStarted;

    public FastKV(String dir, String fileName, Encoder[] encoders) {
        super(dir.endsWith(File.separator) ? dir : dir + File.separator, fileName, encoders);
        synchronized (entries) {
            new Thread(new DataLoadTask(this), "FastKV-" + fileName).start();
            while (!loadingStarted) {
                try {
                    entries.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Loads fileName.kvc, else fileName.tmp; false when neither holds any record. */
    public boolean loadFromFile() {
        load(new File(dir, fileName + ".kvc"), new File(dir, fileName + ".tmp"));
        return dataOffset > 12;
    }

    /** Empties the store and deletes its files, external values included. */
    public synchronized void resetData() {
        clear();
        deleteFiles();
        FileUtils.deleteRecursively(new File(dir + fileName));
    }

    public synchronized void putBoolean(String key, boolean value) {
        write(key, 1, value, new byte[] {(byte) (value ? 1 : 0)});
    }

    public synchronized void putInt(String key, int value) {
        write(key, 2, value, littleEndian(value, 4));
    }

    public synchronized void putFloat(String key, float value) {
        write(key, 3, value, littleEndian(Float.floatToRawIntBits(value), 4));
    }

    public synchronized void putLong(String key, long value) {
        write(key, 4, value, littleEndian(value, 8));
    }

    public synchronized void putDouble(String key, double value) {
        write(key, 5, value, littleEndian(Double.doubleToRawLongBits(value), 8));
    }

    /** A null value removes the key. */
    public synchronized void putString(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            write(key, 6, value, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A null value removes the key. */
    public synchronized void putArray(String key, byte[] value) {
        if (value == null) {
            remove(key);
        } else {
            write(key, 7, value, value);
        }
    }

    public synchronized void putStringSet(String key, Set<String> value) {
        putObject(key, value, StringSetEncoder.INSTANCE);
    }

    /**
     * Stores [tag length][tag][encoded]. The encoder must be one the store was opened with, or
     * the value could not be read back; a null value removes the key.
     */
    public synchronized <T> void putObject(String key, T value, Encoder<T> encoder) {
        String tag = encoder.tag();
        if (encoders.get(tag) != encoder) {
            throw new IllegalArgumentException("Encoder hasn't been registered: " + tag);
        }
        if (value == null) {
            remove(key);
            return;
        }
        byte[] tagBytes = tag.getBytes(StandardCharsets.UTF_8);
        byte[] data = encoder.encode(value);
        byte[] bytes = new byte[1 + tagBytes.length + data.length];
        bytes[0] = (byte) tagBytes.length;
        System.arraycopy(tagBytes, 0, bytes, 1, tagBytes.length);
        System.arraycopy(data, 0, bytes, 1 + tagBytes.length, data.length);
        write(key, 8, value, bytes);
    }

    public synchronized void remove(String key) {
        Value old = entries.remove(key);
        if (old != null) {
            markDeleted(key, old);
            save();
        }
    }

    private void write(String key, int type, Object value, byte[] bytes) {
        checkKey(key);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length > 255) {
            throw new IllegalArgumentException("key's length must less than 256");
        }
        boolean external = type > 5 && bytes.length > INTERNAL_LIMIT;
        byte[] inline = bytes;
        if (external) {
            String name = UUID.randomUUID().toString().replace("-", "");
            try {
                File folder = new File(dir + fileName);
                folder.mkdirs();
                writeFile(new File(folder, name), bytes, bytes.length);
            } catch (IOException e) {
                Log.e("FastKV", fileName, e);
                return;
            }
            byteCache.put(name, bytes);
            if (type == 6) {
                stringCache.put(key, value);
            }
            value = name;
            inline = name.getBytes(StandardCharsets.UTF_8);
        }
        Value old = entries.get(key);
        if (old != null) {
            markDeleted(key, old);
        }
        int start = dataOffset;
        int end = start + 2 + keyBytes.length + (type > 5 ? 2 : 0) + inline.length;
        if (end > buffer.data.length) {
            byte[] bigger = new byte[calculateCapacity(buffer.data.length, end)];
            System.arraycopy(buffer.data, 0, bigger, 0, start);
            buffer.data = bigger;
        }
        buffer.position = start;
        buffer.writeByte((byte) (external ? type | 64 : type));
        buffer.writeByte((byte) keyBytes.length);
        buffer.writeBytes(keyBytes);
        int offset = buffer.position;
        if (type > 5) {
            buffer.writeShort((short) inline.length);
        }
        buffer.writeBytes(inline);
        dataOffset = end;
        entries.put(key, newValue(type, start, offset, value, inline.length, external));
        save();
    }

    private static Value newValue(int type, int start, int offset, Object value, int size, boolean external) {
        switch (type) {
            case 1:
                return new BooleanValue(offset, (Boolean) value);
            case 2:
                return new IntValue(offset, (Integer) value);
            case 3:
                return new FloatValue(offset, (Float) value);
            case 4:
                return new LongValue(offset, (Long) value);
            case 5:
                return new DoubleValue(offset, (Double) value);
            case 6:
                return new StringValue(start, offset + 2, value, size, external);
            case 7:
                return new BytesValue(start, offset + 2, value, size, external);
            default:
                return new ObjectValue(start, offset + 2, value, size, external);
        }
    }

    /** Flags the record of old deleted, counts its bytes as waste and drops its external file. */
    private void markDeleted(String key, Value old) {
        int start;
        int end;
        if (old instanceof VarValue) {
            VarValue var = (VarValue) old;
            start = var.start;
            end = var.offset + var.valueSize;
            if (var.is_ext) {
                new DeleteFileTask(this, (String) var.value).run();
            }
        } else {
            start = old.offset - 2 - key.getBytes(StandardCharsets.UTF_8).length;
            end = old.offset + fieldSizes[old.type()];
        }
        buffer.data[start] |= (byte) 0x80;
        wastedBytes += end - start;
        ranges.add(new Range(start, end));
    }

    /**
     * Drops deleted records once they hold more than half of the data, then rewrites the header
     * and writes the data to .tmp and renames it to .kvc.
     */
    private void save() {
        if (wastedBytes > (dataOffset - 12) / 2) {
            Collections.sort(ranges);
            int to = ranges.get(0).start;
            for (int i = 0; i < ranges.size(); i++) {
                int from = ranges.get(i).end;
                int until = i + 1 < ranges.size() ? ranges.get(i + 1).start : dataOffset;
                System.arraycopy(buffer.data, from, buffer.data, to, until - from);
                to += until - from;
            }
            dataOffset = to;
            entries.clear();
            clearRanges();
            parse();
        }
        checksum = buffer.checksum(12, dataOffset - 12);
        buffer.writeIntAt(0, dataOffset - 12);
        buffer.writeLongAt(4, checksum);
        File tmp = new File(dir, fileName + ".tmp");
        try {
            new File(dir).mkdirs();
            writeFile(tmp, buffer.data, dataOffset);
            if (!tmp.renameTo(new File(dir, fileName + ".kvc"))) {
                throw new IOException("rename failed: " + tmp);
            }
        } catch (IOException e) {
            Log.e("FastKV", fileName, e);
        }
    }

    private static void writeFile(File file, byte[] bytes, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes, 0, size);
            out.getFD().sync();
        }
    }

    private static byte[] littleEndian(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (i << 3));
        }
        return bytes;
    }
}
