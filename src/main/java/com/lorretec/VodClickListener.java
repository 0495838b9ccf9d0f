package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.player.controller.VodController;

public final /* synthetic */ class VodClickListener implements View.OnClickListener {
    public final /* synthetic */ VodController f$0;

    public /* synthetic */ VodClickListener(VodController vodController) {
        this.f$0 = vodController;
    }

    /**
     * Performs the helper's action first, so that updateState sees its result.
     */
    @Override
    public final void onClick(View view) {
        VodController vodController = this.f$0;
        vodController.actionHelper.performAction();
        vodController.updateState();
    }
}
