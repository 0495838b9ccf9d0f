package com.lorretec;

/**
 * The key of a record that StorageAccess opens.
 */
public interface RecordKey {
}
