/*
 * Clickable text span whose click does nothing.
 */
package com.lorretec;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    @Override
    public final void onClick(View view) {
    }
}
