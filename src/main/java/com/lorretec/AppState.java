package com.lorretec;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.Movie;

import java.util.LinkedHashMap;

import kotlin.Unit;

/**
 * The app's site switch state: the videos queued for a switch (by site key, in the order found)
 * and the switcher that offers them when a site fails.
 */
public final class AppState {
    public static AppState instance;

    private final LinkedHashMap<String, Movie.Video> videoMap = new LinkedHashMap<>();
    private final SiteSwitcher switcher = new SiteSwitcher();

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public LinkedHashMap<String, Movie.Video> getVideoMap() {
        return videoMap;
    }

    /** Starts the queue of another video's finds: the old queue goes, and nothing of it was offered. */
    public void newQueue() {
        videoMap.clear();
        switcher.switchCount = 0;
    }

    /** Queues a site's find of the video (by site key, in the order found). */
    public void queue(FavoriteRecord find) {
        Movie.Video video = new Movie.Video();
        video.sourceKey = find.sourceKey;
        videoMap.put(find.sourceKey, video);
    }

    /** A site failed to load: switches to the next queued video and tells where in a toast. */
    public void handleError() {
        switcher.switchSite(result -> {
            if (result.code == 0) {
                ToastUtils.showShort(result.msg);
            }
            return Unit.INSTANCE;
        });
    }
}
