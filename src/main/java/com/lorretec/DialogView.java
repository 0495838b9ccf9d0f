package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;

/** Asks whether to restart the app; restart reloads the sources from the home screen. */
public class DialogView extends BaseDialog {
    /** The state the dialog was last left in: 0 shown, 1 restarting. */
    public static int currentState;

    public final Context context;
    public final TextView textView;

    public DialogView(Activity activity) {
        super(activity);
        this.context = activity;
        setContentView(R.layout.dialog_restart);
        textView = findViewById(R.id.tvInfo);
        textView.setOnClickListener(NoOpClickListener.INSTANCE);
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            currentState = 1;
            dismiss();
            new RestartAppAction(this).invoke();
        });
        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
    }

    @Override
    public void show() {
        currentState = 0;
        super.show();
        textView.post(new TextFocusRunnable(this));
    }
}
