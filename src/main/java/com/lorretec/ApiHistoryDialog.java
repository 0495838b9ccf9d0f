package com.lorretec;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.YNZJ5013.osd0.R;

public class ApiHistoryDialog extends BaseDialog {
    /**
     * The content view is set in the constructor, so it exists before the first show calls
     * onCreate.
     */
    public ApiHistoryDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_api_history);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
