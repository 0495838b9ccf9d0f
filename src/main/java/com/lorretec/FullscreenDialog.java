/*
 * Builds a dialog with the dimmed custom style, then stretches its window to fill the parent both
 * ways once the base dialog's setup has run.
 */
package com.lorretec;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.YNZJ5013.osd0.R;

/** A dialog whose window fills the screen. */
public class FullscreenDialog extends BaseDialog {
    public FullscreenDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyleDim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this size is applied last.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
