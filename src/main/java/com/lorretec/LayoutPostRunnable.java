package com.lorretec;

/** Redraws the focused group row (or, with none focused, the selected one) after a layout pass. */
public final class LayoutPostRunnable implements Runnable {
    public final LiveChannelGroupAdapter adapter;

    public LayoutPostRunnable(LiveChannelGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.focusedIndex != -1) {
            adapter.notifyItemChanged(adapter.focusedIndex);
        } else if (adapter.selectedIndex != -1) {
            adapter.notifyItemChanged(adapter.selectedIndex);
        }
    }
}
