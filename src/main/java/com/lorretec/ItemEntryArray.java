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

    /**
     * Makes index i addressable. The first allocation has at least 11 slots: i=3 gives 11, i=20
     * gives 21.
     */
    public final void ensureCapacity(int i) {
        BaseLayoutManager.ItemEntry[] itemEntryArr = this.entries;
        if (itemEntryArr == null) {
            this.entries = new BaseLayoutManager.ItemEntry[(Math.max(i, 10) + 1)];
            Arrays.fill(this.entries, null);
        } else if (i < itemEntryArr.length) {
        } else {
            int length = itemEntryArr.length;
            // Doubles past i; for example, length 11 with i=30 grows 22, 44.
            while (length <= i) {
                length *= 2;
            }
            // maxSize caps growth unless unbounded is set.
            if (!this.unbounded && length > this.maxSize) {
                length = this.maxSize;
            }
            BaseLayoutManager.ItemEntry[] itemEntryArr2 = this.entries;
            BaseLayoutManager.ItemEntry[] itemEntryArr3 = new BaseLayoutManager.ItemEntry[length];
            this.entries = itemEntryArr3;
            System.arraycopy(itemEntryArr2, 0, itemEntryArr3, 0, itemEntryArr2.length);
            BaseLayoutManager.ItemEntry[] itemEntryArr4 = this.entries;
            Arrays.fill(itemEntryArr4, itemEntryArr2.length, itemEntryArr4.length, null);
        }
    }
}
