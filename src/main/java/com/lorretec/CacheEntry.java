package com.lorretec;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A cached object, kept serialized under its key. */
@Entity(tableName = "cache")
public class CacheEntry {
    @PrimaryKey
    @NonNull
    public String key = "";
    public byte[] data;
}
