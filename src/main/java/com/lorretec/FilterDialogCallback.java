package com.lorretec;

import com.github.tvbox.osc.ui.dialog.GridFilterDialog;

/**
 * Only keeps the filter host. No callback methods are declared here.
 */
public final class FilterDialogCallback implements GridFilterDialog.Callback {
    public final FilterHost host;

    public FilterDialogCallback(FilterHost fragment) {
        this.host = fragment;
    }
}
