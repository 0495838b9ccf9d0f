/*
 * On click, runs the controller's action helper and then calls updateState on the same controller.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.player.controller.VodController;

public final class VodClickListener implements View.OnClickListener {
    public final VodController controller;

    public VodClickListener(VodController vodController) {
        this.controller = vodController;
    }

    @Override
    public final void onClick(View view) {
        controller.actionHelper.performAction();
        controller.updateState();
    }
}
