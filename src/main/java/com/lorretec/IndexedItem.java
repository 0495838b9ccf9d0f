package com.lorretec;

/**
 * One audio or subtitle track of the playing media: its name and language as shown, the group it
 * is in and its index there, and whether it is the chosen one.
 */
public class IndexedItem {
    public String name;
    public String language;
    public int groupIndex;
    public int index;
    public boolean selected;
}
