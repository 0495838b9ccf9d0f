package com.owen.tvrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the TV RecyclerView library's base layout manager (not served by a registry):
 * only the per-item entry type that the app's code names.
 */
public abstract class BaseLayoutManager extends RecyclerView.LayoutManager {
    /** Layout state kept for one item. */
    public static class ItemEntry {
    }
}
