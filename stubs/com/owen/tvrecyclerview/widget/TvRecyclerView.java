package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the TV RecyclerView library (com.owen.tvrecyclerview), which no registry serves.
 * A RecyclerView that keeps a selected position and scrolls to it, and reports a D-pad key that
 * would move focus out of the list at its border.
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }

    private int selectedPosition;
    private OnInBorderKeyEventListener borderListener;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the row at position and brings it into view. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        super.scrollToPosition(position);
    }

    /** Scrolls position into view, offset pixels from the start; select also makes it the selected row. */
    public void scrollToPosition(int position, boolean select, boolean smooth, int offset) {
        if (select) {
            selectedPosition = position;
        }
        if (smooth) {
            smoothScrollToPosition(position);
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            super.scrollToPosition(position);
        }
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && borderListener != null) {
            int direction = directionOf(event.getKeyCode());
            View focused = getFocusedChild();
            // At the border there is no next row in that direction inside the list.
            if (direction != 0 && focused != null
                    && FocusFinder.getInstance().findNextFocus(this, findFocus(), direction) == null
                    && borderListener.onInBorderKeyEvent(direction, focused)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }
}
