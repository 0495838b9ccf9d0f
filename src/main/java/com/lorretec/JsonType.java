package com.lorretec;

/**
 * The kind of a JSON value and its casts.
 */
public interface JsonType {
    boolean isArray();

    boolean isObject();

    ColumnQuery asObject();

    CombinedQuery asArray();

    boolean isString();

    boolean isNumber();
}
