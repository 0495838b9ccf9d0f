/*
 * Raises the subtitle text size by 2 per click, capped at 60. It parses the current size from the
 * dialog's text, shows the new value, saves it as "subtitle_text_size" and notifies the dialog's
 * size listener.
 */
package com.lorretec;

import android.view.View;

public class SubtitleSizeIncreaseListener implements View.OnClickListener {
    public final SubtitleSettings dialog;

    public SubtitleSizeIncreaseListener(SubtitleSettings subtitleSettings) {
        this.dialog = subtitleSettings;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Non-numeric text makes parseInt throw NumberFormatException. For example, 58 becomes 60,
        // and 59 gives 61, which is capped to 60.
        int size = Integer.parseInt(this.dialog.sizeText.getText().toString()) + 2;
        if (size >= 60) {
            size = 60;
        }
        this.dialog.sizeText.setText(Integer.toString(size));
        PrefsUtils.putInt("subtitle_text_size", size);
        this.dialog.textSizeListener.onTextSizeChanged(size);
    }
}
