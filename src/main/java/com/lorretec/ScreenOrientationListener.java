package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.github.tvbox.osc.player.controller.VodController;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 屏幕旋转感应事件监听器
 */

public class ScreenOrientationListener extends OrientationEventListener {
    // 上次处理旋转角度的时间，300毫秒内的角度变化不再处理
    public long lastChangeTime;
    public interface OrientationChangeListener {

    }

    public ScreenOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        long currentTime = System.currentTimeMillis();
        // Events within 300 ms of the last handled one are dropped. Returning here does not update
        // lastChangeTime, so the window stays anchored to the last handled event.
        if(currentTime - lastChangeTime < 300){
            return;
        }
        if (listener != null) {
            // The listener is cast to VodController, so setOnOrientationChangeListener must be
            // given one or a ClassCastException is thrown here.
            VodController controller = (VodController) listener;
            if (ActivityHelper.getCurrentActivity() != null && !ActivityHelper.getCurrentActivity().isFinishing()) {
                int lastOrientation = controller.orientation;
                // No angle can be read, for example when the device lies flat.
                if (orientation == ORIENTATION_UNKNOWN) {
                    // 无法识别的角度
                    controller.orientation = -1;
                } else if (orientation <= 350 && orientation >= 10) {
                    // Only 81 to 99 and 261 to 279 switch to landscape. Other angles from 10 to
                    // 350 change nothing, leaving dead bands between the zones.
                    if (orientation > 80 && orientation < 100) {
                        // 切换为反向横屏
                        if ((ActivityHelper.getCurrentActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || lastOrientation != 90)
                                && controller.orientation != 90) {
                            // If orientation is already 90, this branch is skipped, so repeated
                            // readings in the same zone do not request the orientation again.
                            controller.orientation = 90;
                            ActivityHelper.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            if (controller.player.isFullScreen()) {
                                controller.setPlayerState(VideoView.PLAYER_FULL_SCREEN);
                            } else {
                                controller.player.startFullScreen();
                            }
                        }
                    } else if (orientation > 260 && orientation < 280
                            && (ActivityHelper.getCurrentActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || lastOrientation != 270)
                            && controller.orientation != 270) {
                        // 切换为横屏
                        controller.orientation = 270;
                        ActivityHelper.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        if (controller.player.isFullScreen()) {
                            controller.setPlayerState(VideoView.PLAYER_FULL_SCREEN);
                        } else {
                            controller.player.startFullScreen();
                        }
                    }
                } else if ((ActivityHelper.getCurrentActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || lastOrientation != 0)
                        && controller.orientation != 0) {
                    // 切换为竖屏
                    controller.orientation = 0;
                    Activity activity = ActivityHelper.getCurrentActivity();
                    // Angles below 10 or above 350 count as portrait. orientation is already 0 at this
                    // point, but the activity returns to portrait only when the controller is
                    // unlocked and orientation following is enabled.
                    if (!controller.isLocked() && controller.enableOrientation) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controller.player.stopFullScreen();
                    }
                }
            }
        }
        // Also reached when no listener is set or the activity is finishing, so those events still
        // open a new 300 ms window.
        lastChangeTime = currentTime;
    }

    public OrientationChangeListener listener;

    public void setOnOrientationChangeListener(OrientationChangeListener listener) {
        this.listener = listener;
    }
}
