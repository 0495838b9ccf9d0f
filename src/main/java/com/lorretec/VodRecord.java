package com.lorretec;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A played video: its source and id, when it was last played, and the VodInfo as JSON. */
@Entity(tableName = "vodRecord", indices = {@Index(value = {"sourceKey", "vodId"}, unique = true)})
public class VodRecord {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String sourceKey;
    public String vodId;
    public long updateTime;
    public String dataJson;
}
