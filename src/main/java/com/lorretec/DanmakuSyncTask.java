/*
 * Polls on the main thread every 100 ms until the player's danmaku view is prepared and a danmaku
 * source is set, then starts the danmaku at the player's current playback position and stops
 * polling.
 */
package com.lorretec;

import android.text.TextUtils;

import com.github.tvbox.osc.ui.activity.PlayActivity;
import com.blankj.utilcode.util.ThreadUtils;

public class DanmakuSyncTask implements Runnable {

    public final PlayActivity activity;
    public final String danmuSource;

    public DanmakuSyncTask(PlayActivity activity, String danmuSource) {
        this.activity = activity;
        this.danmuSource = danmuSource;
    }

    @Override
    public void run() {
        if ( activity.videoView.getDanMakuView().isPrepared() && !TextUtils.isEmpty( danmuSource ) ) {
            // The second argument is true only when danmuOptions is non-null and its "danmu" flag
            // is set, so a null options object passes false.
            activity.videoView.getDanMakuView().start( activity.player.getCurrentPosition(), activity.danmuOptions != null && activity.danmuOptions.optBoolean( "danmu" ) );
            ThreadUtils.getMainHandler().removeCallbacks( this );
        } else {
            // Either the view isn't prepared or the source is empty, so it reposts itself; there
            // is no retry limit.
            ThreadUtils.getMainHandler().postDelayed( this, 100 );
        }
    }
}
