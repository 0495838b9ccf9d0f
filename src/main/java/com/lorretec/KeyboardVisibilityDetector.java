/*
 * Watches global layout passes to tell whether the soft keyboard is showing and how tall its area
 * is. Each pass compares the visible window frame with a content rectangle that is measured once
 * and then cached. A gap taller than a quarter of the content counts as the keyboard if the input
 * method manager reports active. The listener is called only when visibility or height has
 * changed.
 */
package com.lorretec;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.github.tvbox.osc.base.App;

import razerdp.util.KeyboardUtils;

public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardUtils.OnKeyboardChangeListener listener;
    public final View rootView;
    public Rect displayFrame;
    public Rect keyboardRect;
    public Rect contentRect;

    public boolean keyboardVisible;
    public int lastHeight;

    public KeyboardVisibilityDetector(View rootView,
                                      KeyboardUtils.OnKeyboardChangeListener listener) {
        super();
        this.rootView = rootView;
        this.listener = listener;
        this.displayFrame = new Rect();
        this.keyboardRect = new Rect();
        this.contentRect = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        View contentView = rootView.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // contentRect is filled only on the first pass and never measured again, so later size
        // changes of that view go unseen.
        if (contentRect.isEmpty()) {
            ViewParent parent = contentView.getParent();
            // Climbs until the next parent is rootView or is not a View; the cast below needs the
            // stopping parent to be a View.
            while (parent.getParent() != rootView && parent.getParent() instanceof View) {
                parent = parent.getParent();
            }
            contentRect.set(((View) parent).getLeft(), ((View) parent).getTop(),
                    ((View) parent).getRight(), ((View) parent).getBottom());
        }
        boolean inputShow = false;
        rootView.getWindowVisibleDisplayFrame(displayFrame);
        // Spans from the bottom of the visible frame to the bottom of the content: with a content
        // bottom of 1920 and a frame bottom of 1200 it is 720 high, which exceeds 1920 >> 2 = 480.
        keyboardRect.set(displayFrame.left, displayFrame.bottom, displayFrame.right, contentRect.bottom);
        // The keyboard counts as shown once it covers more than a quarter of the content
        if (keyboardRect.height() > (contentRect.height() >> 2)) {
            try {
                InputMethodManager inputMethodManager =
                        ((InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE));
                if (inputMethodManager != null) {
                    if (inputMethodManager.isActive()) {
                        inputShow = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also fires when only the height changes while visibility stays the same.
        if (inputShow != keyboardVisible || keyboardRect.height() != lastHeight) {
            keyboardVisible = inputShow;
            lastHeight = keyboardRect.height();
            listener.onKeyboardChange(keyboardRect, inputShow);
        }
    }

}
