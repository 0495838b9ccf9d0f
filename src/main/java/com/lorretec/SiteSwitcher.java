/*
 * Steps through the videos in the shared AppState map and reports each one to the callback as a
 * site switch. Result 0 carries a message naming the video's source plus a SiteVideoRef; result 1
 * signals no data or no further video. switchCount persists between calls and only ever grows, so
 * one instance walks the map once before delegating.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.Movie;
import com.github.tvbox.osc.bean.SourceBean;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Each call offers the next queued video in insertion order (switchCount counts the offers). Once
 * switchCount passes the queue size, the inherited next step takes over.
 */
public final class SiteSwitcher extends SiteSwitchStep {
    public int switchCount;

    @Override
    public void switchSite(Function1<? super SwitchResult, Unit> onSwitchResult) {
        if (AppState.instance == null) {
            AppState.instance = new AppState();
        }
        AppState appState = AppState.instance;
        LinkedHashMap<String, Movie.Video> videoMap = appState != null ? appState.getVideoMap() : null;
        boolean isEmpty = videoMap != null ? videoMap.isEmpty() : false;
        // A map that exists but is empty reports code 1 with "emptyData"; a null map skips this
        // check and, counting as size 0, goes straight to delegation.
        if (isEmpty) {
            if (onSwitchResult != null) {
                onSwitchResult.invoke(new SwitchResult(1, "", "emptyData"));
                return;
            }
            return;
        }
        // Counting before the comparison makes call n offer the nth video: with three videos,
        // calls 1 to 3 offer them and call 4 delegates.
        int i = this.switchCount + 1;
        this.switchCount = i;
        // once every queued site was tried, hand over to the next step
        if (i > (videoMap != null ? videoMap.size() : 0)) {
            SiteSwitchStep siteSwitchStep = instance;
            if (siteSwitchStep != null) {
                siteSwitchStep.switchSite(onSwitchResult);
                return;
            } else if (onSwitchResult != null) {
                onSwitchResult.invoke(new SwitchResult(1, null, null));
                return;
            } else {
                return;
            }
        }
        Collection<Movie.Video> values;
        Iterator<Movie.Video> it = (videoMap == null || (values = videoMap.values()) == null) ? null : values.iterator();
        // skip the videos offered before
        for (int offered = 1; it != null && offered < i; offered++) {
            it.next();
        }
        boolean hasNext = it != null ? it.hasNext() : false;
        if (hasNext) {
            Movie.Video video = it.next();
            // Any exception from the source lookup or the callback is caught and dropped, so the
            // caller hears nothing for that call.
            try {
                if (onSwitchResult != null) {
                    SourceBean source = SourceManager.get().getSource(video.sourceKey);
                    // An unknown source key yields the prefix followed by the text "null".
                    String message = "站点切换至" + (source != null ? source.getName() : null);
                    onSwitchResult.invoke(new SwitchResult(0, message, new SiteVideoRef(SiteVideoRef.SITE_TYPE, video)));
                }
            } catch (Exception e) {
            }
        } else if (onSwitchResult != null) {
            onSwitchResult.invoke(new SwitchResult(1, null, null));
        }
    }
}
