package com.lorretec;

/**
 * A JSON object value, as JsonValue.asObject gives it; also what StorageAccess lookups return.
 */
public interface ColumnQuery {
}
