package com.lorretec;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.Subtitle;

import java.util.ArrayList;

public class SubtitleResultAdapter extends BaseQuickAdapter {
    public SubtitleResultAdapter() {
        super(R.layout.item_search_subtitle_result, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder holder, Object o) {
        Subtitle item = (Subtitle) o;
        holder.setText2(R.id.subtitleName, item.getName());
        // The second line shows one label for zip archives and another for plain files.
        holder.setText2(R.id.subtitleNameInfo, item.getIsZip() ? "压缩包" : "文件");
    }
}
