/*
 * Saves a token typed into the dialog. On click the input text is trimmed. If it is non-empty, it
 * is stored under the "ali_token" preference key, the config store is flagged as updated and the
 * dialog is dismissed. Otherwise a short toast is shown and the dialog stays open.
 */
package com.lorretec;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import kotlin.text.StringsKt;

public final class AliTokenSaveClickListener implements View.OnClickListener {
    public final AliTokenDialog dialog;

    public AliTokenSaveClickListener(AliTokenDialog aliTokenDialog) {
        this.dialog = aliTokenDialog;
    }

    @Override
    public final void onClick(View view) {
        CharSequence charSequence = null;
        AliTokenBinding aliTokenBinding = dialog.binding;
        EditText editText;
        // blank stays true unless the binding, the input and the trimmed text all exist and the
        // text is non-empty.
        boolean blank = true;
        if (!(aliTokenBinding == null || (editText = aliTokenBinding.tokenInput) == null)) {
            Editable text = editText.getText();
            if (!(text == null || (charSequence = StringsKt.trim(text)) == null || charSequence.length() == 0)) {
                blank = false;
            }
        }
        if (blank) {
            ToastUtils.showShort("aliToken为空");
            return;
        }
        // charSequence is non-null here because blank is cleared only after charSequence holds the
        // trimmed text, so the stored value never has surrounding whitespace.
        PrefsUtils.putString("ali_token", charSequence.toString());
        ConfigStore.INSTANCE.setUpdated(true);
        dialog.dismiss();
    }
}
