/*
 * Enlarges a list item to 107% when it gains focus and returns it to normal size when it loses
 * focus, each with a 300 ms bounce animation. The constructor ignores its activity argument, so
 * the listener keeps no state.
 */
package com.lorretec;

import android.view.View;
import android.view.animation.BounceInterpolator;

import com.github.tvbox.osc.ui.activity.FastSearchActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class FocusScaleListener extends ItemAnimationListener {

    @Override
    public void onItemFocusGained(TvRecyclerView tvRecyclerView, View view, int i) {
        view.animate().scaleX(1.07f).scaleY(1.07f).setDuration(300L).setInterpolator(new BounceInterpolator()).start();
    }

    @Override
    public void onItemFocusLost(TvRecyclerView tvRecyclerView, View view, int i) {
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(new BounceInterpolator()).start();
    }

    public FocusScaleListener(FastSearchActivity fastSearchActivity) {
    }
}
