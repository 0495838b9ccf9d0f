package com.lorretec;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored drive: a local folder, a WebDAV or an Alist server. type is the ordinal of
 * ServerType.ConfigType; configJson holds the server's url, path and credentials.
 */
@Entity(tableName = "storageDrive")
public class AlistServer {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public int type;
    public String configJson;
}
