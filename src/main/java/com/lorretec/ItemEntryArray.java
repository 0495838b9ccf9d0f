/*
 * Keeps a growable array of layout item entries indexed by position. ensureCapacity grows it so
 * that index i fits, doubling the length and, unless unbounded is set, capping the new length at
 * maxSize.
 */
package com.lorretec;

import com.owen.tvrecyclerview.BaseLayoutManager;

import java.util.Arrays;

/**
 * ItemEntry 集合
 */
public class ItemEntryArray {
    public BaseLayoutManager.ItemEntry[] entries;
    public int maxSize;
    public boolean unbounded;

    public final void ensureCapacity(int i) {
        BaseLayoutManager.ItemEntry[] currentEntries = this.entries;
        if (currentEntries == null) {
            // The first allocation is at least 11 slots: i = 3 gives 11, and i = 20 gives 21.
            this.entries = new BaseLayoutManager.ItemEntry[(Math.max(i, 10) + 1)];
            Arrays.fill(this.entries, null);
        } else if (i < currentEntries.length) {
        } else {
            int length = currentEntries.length;
            // Doubles from the current length until it passes i: a length of 11 with i = 30 goes
            // to 22, then 44.
            while (length <= i) {
                length *= 2;
            }
            if (!this.unbounded && length > this.maxSize) {
                length = this.maxSize;
            }
            BaseLayoutManager.ItemEntry[] oldEntries = this.entries;
            BaseLayoutManager.ItemEntry[] newEntries = new BaseLayoutManager.ItemEntry[length];
            this.entries = newEntries;
            System.arraycopy(oldEntries, 0, newEntries, 0, oldEntries.length);
            BaseLayoutManager.ItemEntry[] grownEntries = this.entries;
            // The slots beyond the copied entries are set to null.
            Arrays.fill(grownEntries, oldEntries.length, grownEntries.length, null);
        }
    }
}
