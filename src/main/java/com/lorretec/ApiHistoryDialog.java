/*
 * Shows the API history layout in a dim-styled dialog and widens its window once the dialog is
 * created.
 */
package com.lorretec;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.YNZJ5013.osd0.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ApiHistoryDialog extends BaseDialog {
    public ApiHistoryDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyleDim);
        // The content is set in the constructor, so the views exist before onCreate and before
        // show.
        setContentView(R.layout.dialog_api_history);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 600 units wide, as the other dialogs, so that an address fits on its line.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = AutoSizeUtils.mm2px(getContext(), 600);
        // Changes to the attributes object are applied only once they are written back through
        // setAttributes.
        getWindow().setAttributes(lp);
    }
}
