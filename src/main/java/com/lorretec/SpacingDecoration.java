/*
 * Adds equal left and right gaps around each item of a RecyclerView shown in a dialog, leaving the
 * top and bottom offsets unchanged.
 */
package com.lorretec;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final BaseDialog host;

    public SpacingDecoration(BaseDialog host) {
        this.host = host;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // On each call, 5 mm is converted to pixels using the dialog's context.
        int spacing = AutoSizeUtils.mm2px(host.getContext(), 5);
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
