/*
 * Binds live setting groups to rows that show each group's name. The selected group gets the
 * color_1890FF colour and every other row is white.
 */
package com.lorretec;

import android.graphics.Color;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.LiveSettingGroup;

import java.util.ArrayList;

public class LiveSettingGroupAdapter extends BaseQuickAdapter {
    /**
     * Both start at -1, so no row is coloured until selectedIndex is set to a group index
     * different from defaultIndex.
     */
    public int selectedIndex = -1;
    public int defaultIndex = -1;

    public LiveSettingGroupAdapter() {
        super( R.layout.item_live_setting_group, new ArrayList() );
    }

    @Override
    public void convert(ItemViewHolder holder, Object obj) {
        LiveSettingGroup liveSettingGroup = (LiveSettingGroup) obj;
        TextView textView = (TextView) holder.findView( R.id.tvSettingGroupName );
        textView.setText( liveSettingGroup.getGroupName() );
        int groupIndex = liveSettingGroup.getGroupIndex();
        // A selected group that is also the default stays white: with selectedIndex 2 and
        // defaultIndex 2, row 2 is white; with defaultIndex -1, row 2 gets the coloured text.
        if ( groupIndex == this.selectedIndex && groupIndex != this.defaultIndex ) {
            TextBuilder.setTextColorRes( context, R.color.color_1890FF, textView );
        } else {
            textView.setTextColor( Color.WHITE );
        }
    }
}
