package com.lorretec;

/**
 * What a StorageAccess query hands back.
 */
public interface EntryHandle {
}
