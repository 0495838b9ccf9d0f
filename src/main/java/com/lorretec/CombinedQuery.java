package com.lorretec;

/**
 * A JSON array value, as JsonValue.asArray gives it.
 */
public interface CombinedQuery {
}
