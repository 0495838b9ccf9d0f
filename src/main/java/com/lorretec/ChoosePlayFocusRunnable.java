/*
 * Runnable that gives each row now laid out in the choose-play popup's list its own focus listener
 * bound to the popup, and does nothing when the list or its layout manager is null.
 */
package com.lorretec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.view.ChoosePlayPopUp;

public final class ChoosePlayFocusRunnable implements Runnable {
    public final ChoosePlayPopUp popup;

    public ChoosePlayFocusRunnable(ChoosePlayPopUp popup) {
        this.popup = popup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView.LayoutManager layoutManager;
        ChoosePlayPopUp popUp = this.popup;
        RecyclerView recyclerView = popUp.recyclerView;
        if (recyclerView == null || (layoutManager = recyclerView.getLayoutManager()) == null) {
            return;
        }
        // Only children attached to the layout manager when this runs are counted, so rows laid
        // out afterwards get no listener from this pass.
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                child.setOnFocusChangeListener(new ChoosePlayItemFocusListener(popUp));
            }
        }
    }
}
