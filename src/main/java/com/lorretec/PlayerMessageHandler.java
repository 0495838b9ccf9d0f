package com.lorretec;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

@SuppressWarnings("UnstableApiUsage")
public final class PlayerMessageHandler
    implements Handler.Callback {
  public final PlayFragment fragment;

  public PlayerMessageHandler(PlayFragment fragment) {
    this.fragment = fragment;
  }
  
  
  
  /**
   * Only messages whose what equals fragment.messageId are handled. Returning false lets the
   * Handler's own handleMessage run too, including after a playback error.
   */
  @Override
  public final boolean handleMessage(Message message) {
    Objects.requireNonNull(fragment);
    if (message.what == fragment.messageId) {
      fragment.onPlaybackMessage();
      if(fragment.playbackAvailable){
        return true;
      }else {
        fragment.showError("播放错误", false);
        return false;
      }
    }
    return false;
  }
}
