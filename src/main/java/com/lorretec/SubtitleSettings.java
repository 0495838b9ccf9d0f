package com.lorretec;

import android.app.Activity;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;

/**
 * The play screen's subtitle dialog: the subtitle size with a plus button (the size listener
 * hears each change), the buttons to the media's subtitle tracks and to a subtitle search, and a
 * close button after which the callback hears onClose.
 */
public class SubtitleSettings extends BaseDialog {
    public interface TextSizeListener {
        void onTextSizeChanged(int size);
    }

    public interface Callback {
        void onClose();
    }

    public final TextView sizeText;
    public TextSizeListener textSizeListener;
    public Callback callback;

    public SubtitleSettings(Activity activity) {
        super(activity, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_subtitle_settings);
        sizeText = findViewById(R.id.subtitleSizeText);
        sizeText.setText(String.valueOf(AppUtils.getSubtitleTextSize(activity)));
        findViewById(R.id.subtitleSizePlus).setOnClickListener(new SubtitleSizeIncreaseListener(this));
        findViewById(R.id.subtitleClose).setOnClickListener(new DialogDismissClick(this));
    }
}
