/*
 * Lists EPG dates with the channel-group row layout and colours the selected date.
 * setSelectedIndex stores the choice and rebinds the old and new rows, which calls convert to
 * recolour them.
 */
package com.lorretec;

import android.graphics.Color;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.LiveEpgDate;

import java.util.ArrayList;

public class LiveEpgDateAdapter extends BaseQuickAdapter {
    /**
     * -1 means that no date is selected.
     */
    public int selectedIndex = -1;
    public int lastSelectedIndex = -1;

    public LiveEpgDateAdapter() {
        super(R.layout.item_live_channel_group, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder baseViewHolder, Object item) {
        LiveEpgDate liveEpgDate = (LiveEpgDate) item;
        TextView textView = (TextView) baseViewHolder.findView(R.id.tvChannelGroupName);
        textView.setText(liveEpgDate.getDatePresented());
        // The background is reset on every bind because rows are reused.
        textView.setBackgroundColor(Color.TRANSPARENT);
        baseViewHolder.setClickListeners(R.id.tvChannelGroupName);
        // With lastSelectedIndex left at -1, this is only an index match; for example,
        // selectedIndex 2 colours the date whose getIndex() is 2.
        if (liveEpgDate.getIndex() == selectedIndex && liveEpgDate.getIndex() != lastSelectedIndex) {
            TextBuilder.setTextColorRes(context, R.color.color_1890FF, textView);
        } else {
            TextBuilder.setTextColorRes(context, R.color.color_CCFFFFFF, textView);
        }
    }

    /**
     * The same index returns early. Otherwise both rows are refreshed, and -1 refreshes only the
     * old one. The index is used as an adapter position, so a date's index must equal its row. For
     * example, going from 1 to 3 rebinds rows 1 and 3.
     */
    public void setSelectedIndex(int index) {
        if (index == selectedIndex) {
            return;
        }
        int lastIndex = selectedIndex;
        selectedIndex = index;
        if (lastIndex != -1) {
            notifyItemChanged(lastIndex);
        }
        if (selectedIndex != -1) {
            notifyItemChanged(selectedIndex);
        }
    }
}
