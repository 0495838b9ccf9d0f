package com.lorretec;

import android.view.View;
import android.widget.EditText;

import com.YNZJ5013.osd0.R;

/** The views of the Ali token dialog. */
public final class AliTokenBinding {
    public final EditText tokenInput;

    public AliTokenBinding(View root) {
        tokenInput = root.findViewById(R.id.tokenInput);
    }
}
