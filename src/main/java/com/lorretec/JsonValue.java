/*
 * Base for JSON values whose kind is an int type code: 1 string, 2 object, 4 array, 8 number, and
 * -1 when the no-argument constructor is used. The is tests compare that code, while asObject and
 * asArray cast with no check, so a call on the wrong kind throws ClassCastException. Each value is
 * its own locator and reports -1 for line and column. toString renders through the subclass's
 * write.
 */
package com.lorretec;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class JsonValue implements JsonType, LocationAware {
    public int type = -1;

    public JsonValue() {
    }

    @Override
    public boolean isArray() {
        return this.type == 4;
    }

    @Override
    public boolean isObject() {
        return this.type == 2;
    }

    @Override
    public ColumnQuery asObject() {
        return (ColumnQuery) this;
    }

    @Override
    public CombinedQuery asArray() {
        return (CombinedQuery) this;
    }

    @Override
    public boolean isString() {
        return this.type == 1;
    }

    @Override
    public boolean isNumber() {
        return this.type == 8;
    }

    public abstract void write(Writer writer) throws IOException;

    @Override
    public LocationAware getLocator() {
        return this;
    }

    @Override
    public int getLineNumber() {
        return -1;
    }

    @Override
    public int getColumnNumber() {
        return -1;
    }

    @Override
    public String toString() {
        StringWriter writer = new StringWriter(64);
        // An IOException is rewrapped as UncheckedException so the outer catch handles both.
        // Either way toString returns text with an [ERROR: ...] marker instead of throwing.
        try {
            try {
                write(writer);
            } catch (IOException ioError) {
                throw new UncheckedException(ioError);
            }
        } catch (UncheckedException writeError) {
            writer.write("[ERROR: ");
            writer.write(writeError.toString());
            writer.write("]");
        }
        return writer.toString();
    }

    /**
     * type should be one of the codes that the is tests check.
     */
    public JsonValue(int type) {
        this.type = type;
    }
}
