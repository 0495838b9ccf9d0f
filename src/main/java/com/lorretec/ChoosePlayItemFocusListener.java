package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.ui.view.ChoosePlayPopUp;

/** The focused episode of the popup is marked selected (drawn highlighted). */
public final class ChoosePlayItemFocusListener implements View.OnFocusChangeListener {
    public final ChoosePlayPopUp popup;

    public ChoosePlayItemFocusListener(ChoosePlayPopUp popup) {
        this.popup = popup;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
    }
}
