/*
 * Dialog fragment for reordering the home screen tabs. onViewCreated builds an adapter from the
 * saved tabs, attaches it to the list and wires item click, long click and confirm handlers.
 * onStart sizes the window to 600 by 600 units and sets a dismiss listener. dismiss saves the
 * adapter's current order, so the saved order is whatever the handlers left in its list.
 */
package com.lorretec;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.HomeTabBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class HomeTabReorderDialog extends DialogFragment {
    public static final List<String> tabKeys = CollectionsKt.listOf(new String[]{
            "0", "1", "2", "3", "4", "5", "6", "7", "8"});

    public SelectionDialog<String> selectionCallback;

    public RecyclerView recyclerView;
    public HomeTabAdapter adapter;

    @Override
    public void dismiss() {
        // The dialog closes first and the order is saved afterwards.
        super.dismiss();
        // Only an ArrayList backing list is saved. A missing adapter, which is the case before
        // onViewCreated, or any other list type passes null to saveTabs.
        ArrayList<HomeTabBean> orderedTabs = adapter != null
                ? adapter.mData instanceof ArrayList
                ? (ArrayList<HomeTabBean>) adapter.mData : null : null;
        HomeTabs.saveTabs(orderedTabs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.home_tab_reorder_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = null;
        // The dialog and its window can both be null, so each step checks first; with no window no
        // size is applied.
        Dialog dialog = getDialog();
        Window dialogWindow = dialog != null ? dialog.getWindow() : null;
        if (dialogWindow != null) {
            attributes = dialogWindow.getAttributes();
        }
        if (attributes != null) {
            attributes.width = AutoSizeUtils.mm2px(getContext(), 600.0f);
        }
        if (attributes != null) {
            attributes.height = AutoSizeUtils.mm2px(getContext(), 600.0f);
        }
        if (dialogWindow != null) {
            // Writing the attributes back is what makes the new width and height take effect on
            // the window.
            dialogWindow.setAttributes(attributes);
        }
        if (dialog != null) {
            // The dismiss listener holds this fragment and replaces any listener the dialog
            // already had.
            dialog.setOnDismissListener(new TabDialogDismissListener(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        // Each view creation builds a new adapter from HomeTabs.loadTabs, so the list shows the
        // stored order at that point.
        adapter = new HomeTabAdapter(R.layout.home_tab_dialog_adapter,
                HomeTabs.loadTabs());
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        adapter.setOnItemChildClickListener(new TabItemClickListener(this));
        adapter.setOnItemChildLongClickListener(new TabItemLongClickListener(this));
        // The confirm handler and both item handlers receive this fragment as their owner.
        view.findViewById(R.id.confirm).setOnClickListener(new TabConfirmClickListener(this));
    }
}
