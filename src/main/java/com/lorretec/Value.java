package com.lorretec;

/**
 * One live record of a FastKvStore, as parse() and FastKV's putters find it. Fixed-size
 * values (types 1 to 5) keep the offset of their value bytes; variable-size ones (6 String,
 * 7 byte[], 8 object) keep the record start, the offset just past their 2-byte length, the inline
 * size and whether the value lives in its own file (value is then that file's 32-char name).
 */
public abstract class Value {
    public final int offset;

    public Value(int offset) {
        this.offset = offset;
    }

    /** The record's type code, 1 to 8. */
    public abstract int type();

    public static final class BooleanValue extends Value {
        public final boolean value;

        public BooleanValue(int offset, boolean value) {
            super(offset);
            this.value = value;
        }

        @Override
        public int type() {
            return 1;
        }
    }

    public static final class IntValue extends Value {
        public final int value;

        public IntValue(int offset, int value) {
            super(offset);
            this.value = value;
        }

        @Override
        public int type() {
            return 2;
        }
    }

    public static final class FloatValue extends Value {
        public final float value;

        public FloatValue(int offset, float value) {
            super(offset);
            this.value = value;
        }

        @Override
        public int type() {
            return 3;
        }
    }

    public static final class LongValue extends Value {
        public final long value;

        public LongValue(int offset, long value) {
            super(offset);
            this.value = value;
        }

        @Override
        public int type() {
            return 4;
        }
    }

    public static final class DoubleValue extends Value {
        public final double value;

        public DoubleValue(int offset, double value) {
            super(offset);
            this.value = value;
        }

        @Override
        public int type() {
            return 5;
        }
    }

    /** A value of type 6, 7 or 8. */
    public abstract static class VarValue extends Value {
        public final int start;
        public final Object value;
        public final int valueSize;
        public final boolean is_ext;

        public VarValue(int start, int offset, Object value, int valueSize, boolean external) {
            super(offset);
            this.start = start;
            this.value = value;
            this.valueSize = valueSize;
            this.is_ext = external;
        }
    }

    public static final class StringValue extends VarValue {
        public StringValue(int start, int offset, Object value, int valueSize, boolean external) {
            super(start, offset, value, valueSize, external);
        }

        @Override
        public int type() {
            return 6;
        }
    }

    public static final class BytesValue extends VarValue {
        public BytesValue(int start, int offset, Object value, int valueSize, boolean external) {
            super(start, offset, value, valueSize, external);
        }

        @Override
        public int type() {
            return 7;
        }
    }

    public static final class ObjectValue extends VarValue {
        public ObjectValue(int start, int offset, Object value, int valueSize, boolean external) {
            super(start, offset, value, valueSize, external);
        }

        @Override
        public int type() {
            return 8;
        }
    }
}
