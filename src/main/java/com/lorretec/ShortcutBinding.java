/*
 * Holds the views of one inflated dialog in final fields. The constructor only stores each
 * argument in the field of the same name.
 */
package com.lorretec;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The views of the intro/outro skip dialog (layout play_shortcut_dialog). */
public final class ShortcutBinding {
    /**
     * The layout's root view, which the dialog shows.
     */
    public final FrameLayout root;
    /**
     * The ending group is a time display, a minus and a plus control, and a unit input; the
     * opening group repeats that shape.
     */
    public final TextView endingTime;
    public final TextView endingMinus;
    public final TextView endingPlus;
    public final EditText endingTimeUnit;
    public final TextView openingTime;
    public final TextView openingMinus;
    public final TextView openingPlus;
    public final EditText openingTimeUnit;
    public final TextView title;

    /**
     * Callers must keep this order: ending group, then opening group, then title. Most parameters
     * are TextViews, so swapped arguments still compile.
     */
    public ShortcutBinding(FrameLayout root, TextView endingTime, TextView endingMinus, TextView endingPlus,
            EditText endingTimeUnit, TextView openingTime, TextView openingMinus, TextView openingPlus,
            EditText openingTimeUnit, TextView title) {
        this.root = root;
        this.endingTime = endingTime;
        this.endingMinus = endingMinus;
        this.endingPlus = endingPlus;
        this.endingTimeUnit = endingTimeUnit;
        this.openingTime = openingTime;
        this.openingMinus = openingMinus;
        this.openingPlus = openingPlus;
        this.openingTimeUnit = openingTimeUnit;
        this.title = title;
    }
}
