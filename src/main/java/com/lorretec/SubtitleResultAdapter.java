/*
 * Adapter for subtitle search results. Each row shows the subtitle's name and whether it is an
 * archive or a single file. Results can be replaced as a whole or appended in batches, and two
 * public flags hold the search and update state for callers.
 */
package com.lorretec;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.Subtitle;

import java.util.ArrayList;
import java.util.List;

public class SubtitleResultAdapter extends BaseQuickAdapter {
    /** Whether the search goes on, and whether more batches are to be added to the rows. */
    public boolean searching, updating;

    public SubtitleResultAdapter() {
        super(R.layout.item_search_subtitle_result, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder holder, Object o) {
        Subtitle item = (Subtitle) o;
        holder.setText(R.id.subtitleName, item.getName());
        holder.setText(R.id.subtitleNameInfo, item.getIsZip() ? "压缩包" : "文件");
    }

    public void replaceSubtitles(List<Subtitle> subtitles) {
        // The given list is copied, so later changes to the caller's list do not change the rows.
        setNewData(new ArrayList<>(subtitles));
    }

    public void appendSubtitles(List<Subtitle> subtitles) {
        // The start is read before adding, so the insert notice covers exactly the new rows: 5
        // rows plus 3 new ones notifies positions 5 to 7.
        int start = mData.size();
        mData.addAll(subtitles);
        notifyItemRangeInserted(start, subtitles.size());
    }

    public void startSearch() {
        searching = true;
    }

    public void stopSearch() {
        searching = false;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }
}
