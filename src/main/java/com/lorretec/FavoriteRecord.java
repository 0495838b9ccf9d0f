package com.lorretec;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A video card: a favourite as stored, and how the grids show any video (source, id, name, cover). */
@Entity(tableName = "vodCollect", indices = {@Index(value = {"sourceKey", "vodId"}, unique = true)})
public class FavoriteRecord {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String sourceKey;
    public String vodId;
    public long updateTime;
    public String name;
    public String pic;
    /** The site's note on the video (episode count, quality); not a column of the favourites. */
    @androidx.room.Ignore
    public String note;
}
