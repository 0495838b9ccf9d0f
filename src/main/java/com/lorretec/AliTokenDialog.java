package com.lorretec;

import android.content.Context;

import com.YNZJ5013.osd0.R;

/** Asks for the Ali drive token; save stores it (blank is refused). */
public final class AliTokenDialog extends BaseDialog {
    public final AliTokenBinding binding;

    public AliTokenDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ali_token);
        binding = new AliTokenBinding(getWindow().getDecorView());
        binding.tokenInput.setText(PrefsUtils.getString("ali_token", ""));
        findViewById(R.id.inputSubmit).setOnClickListener(new AliTokenSaveClickListener(this));
    }
}
