/*
 * Models one entry of the drive screen, either a stored drive built from its AlistServer record or
 * a folder or file built from a listing. Only the drive form sets driveData, so isDrive and
 * getDriveType depend on which constructor ran.
 */
package com.github.tvbox.osc.bean;

import com.lorretec.AlistServer;
import com.lorretec.ServerType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the drive screen: a stored drive (driveData set), or a folder or file inside one.
 * A folder's ".." row has no name and is its own parentFolder.
 */
public class DriveFolderFile {
    public String name;
    public DriveFolderFile parentFolder;
    public boolean isDelMode;
    public boolean isFile;
    public String fileType;
    public long lastModified;
    public String path;
    private AlistServer driveData;

    public DriveFolderFile(AlistServer driveData) {
        this.driveData = driveData;
        this.name = driveData.name;
        this.path = driveData.name;
    }

    public DriveFolderFile(DriveFolderFile parentFolder, String name, String path, boolean isFile, long lastModified) {
        // A null parent makes the entry point to itself, so entries made this way never have a
        // null parentFolder; drive entries keep it null.
        this.parentFolder = parentFolder == null ? this : parentFolder;
        this.name = name;
        this.path = path;
        this.isFile = isFile;
        this.lastModified = lastModified;
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // For "movie.mkv" dot is 5 and fileType is "mkv"; ".hidden" (dot 0), folders and names
        // without a dot get null, and "a." gets an empty string.
        this.fileType = isFile && dot > 0 ? name.substring(dot + 1) : null;
    }

    public boolean isDrive() {
        return driveData != null;
    }

    public AlistServer getDriveData() {
        return driveData;
    }

    public ServerType.ConfigType getDriveType() {
        // The stored int is used as an ordinal of ConfigType, so it must lie within values().
        return driveData == null ? null : ServerType.ConfigType.values()[driveData.type];
    }

    public String getFormattedLastModified() {
        // Treats lastModified as epoch milliseconds, printed in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(lastModified));
    }
}
