package com.lorretec;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.Movie;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.ui.activity.DetailActivity;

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
    /** The video whose quick search queued the finds. */
    public VodInfo owner;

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
        video.id = find.vodId;
        videoMap.put(find.sourceKey, video);
    }

    /**
     * A site failed to play the video: when it is the one whose quick search ran or one of its finds,
     * switches to the next queued video, tells where in a toast and opens its detail page.
     */
    public void handleError(Activity activity, VodInfo playing) {
        Movie.Video find = videoMap.get(playing.sourceKey);
        boolean own = owner != null && owner.sourceKey.equals(playing.sourceKey) && owner.id.equals(playing.id);
        if (!own && (find == null || !find.id.equals(playing.id))) {
            return;
        }
        switcher.switchSite(result -> {
            if (result.code == 0) {
                ToastUtils.showShort(result.msg);
                Movie.Video video = ((SiteVideoRef) result.data).video;
                DetailActivity.start(activity, video.sourceKey, video.id);
            }
            return Unit.INSTANCE;
        });
    }
}
