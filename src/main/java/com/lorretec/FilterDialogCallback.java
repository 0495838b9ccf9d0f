package com.lorretec;

import com.github.tvbox.osc.ui.dialog.GridFilterDialog;

/**
 * Keeps the filter host; a changed filter reloads the host's list from its first page.
 */
public final class FilterDialogCallback implements GridFilterDialog.Callback {
    public final FilterHost host;

    public FilterDialogCallback(FilterHost fragment) {
        this.host = fragment;
    }

    @Override
    public void change() {
        host.refresh();
    }
}
