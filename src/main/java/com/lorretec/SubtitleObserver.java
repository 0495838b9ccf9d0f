/*
 * Receives subtitle search results for a SubtitleSearchDialog and updates its loading view, result
 * view and adapter. Empty results post a toast task and stop there. Zip results replace or extend
 * the list depending on whether they start a new search, and a count of zip batches decides
 * whether the adapter keeps searching. Other results replace the list and turn the updating state
 * off.
 */
package com.lorretec;

import android.view.View;

import androidx.lifecycle.Observer;

import com.github.tvbox.osc.bean.Subtitle;
import com.github.tvbox.osc.bean.SubtitleData;

import java.util.List;

public class SubtitleObserver implements Observer {
    public final SubtitleSearchDialog holder;

    public SubtitleObserver(SubtitleSearchDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Object obj) {
        SubtitleData data = (SubtitleData) obj;
        List<Subtitle> subtitles = data.getSubtitleList();
        holder.loadingView.setVisibility(View.GONE);
        holder.resultView.setVisibility(View.VISIBLE);

        if (subtitles == null || subtitles.isEmpty()) {
            holder.resultView.post(new EmptySubtitleToastTask(holder));
            return;
        }
        holder.resultView.requestFocus();
        if (data.getIsZip()) {
            if (data.getIsNew()) {
                holder.adapter.replaceSubtitles(subtitles);
                // The holder now keeps the very list held by the data, so a later batch that is
                // not new adds into it.
                holder.subtitles = subtitles;
            } else {
                holder.adapter.appendSubtitles(subtitles);
                holder.subtitles.addAll(subtitles);
            }
            holder.zipCount++;
            // zipCount counts every zip batch, new or not, and is not reset here. Batches one to
            // five keep the search going, and the sixth (count 6 > 5) stops it.
            if (holder.zipCount > 5) {
                holder.adapter.stopSearch();
                holder.adapter.setUpdating(false);
            } else {
                holder.adapter.startSearch();
                holder.adapter.setUpdating(true);
            }
        } else {
            holder.adapter.startSearch();
            holder.adapter.replaceSubtitles(subtitles);
            holder.adapter.setUpdating(false);
        }
    }
}
