/*
 * Dialog base that lays out into display cutouts, rescales density through AutoSize before
 * showing, and shows full-screen immersive with both system bars hidden. onCreate sets the cutout
 * mode on the window attributes before the normal creation, and show() keeps the window
 * unfocusable only while super.show() adds it, then applies the immersive UI flags and restores
 * focusability.
 */
package com.lorretec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.YNZJ5013.osd0.R;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

public class BaseDialog  extends Dialog  {
    public BaseDialog(@NonNull Context context) {
        // Uses CustomDialogStyle; the two-argument constructor lets callers pick another theme.
        super(context, R.style.CustomDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            // A context that is not a CustomAdapt falls back to size 0 and width-based adaptation
            // (true).
            AutoSize.autoConvertDensity((Activity) getContext(), getContext() != null && getContext() instanceof CustomAdapt ? ((CustomAdapt) getContext()).getSizeInDp() : 0, getContext() != null && getContext() instanceof CustomAdapt ? ((CustomAdapt) getContext()).isBaseOnWidth() : true);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        // Bits are OR-ed onto the current visibility, so flags already set are kept;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // Focus is given back only after the immersive flags are in place.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
