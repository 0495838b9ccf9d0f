/*
 * Callbacks for a view being attached, detached, released or selected.
 */
package com.lorretec;

import android.view.View;

public interface ViewListener {
    void onViewAttached(View view);

    void onViewDetached(View view);

    void onViewReleased(View view);

    void onViewSelected(View view);
}
