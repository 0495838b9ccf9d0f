package com.lorretec;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

@SuppressWarnings("UnstableApiUsage")
public final class PlayerMessageHandler
    implements Handler.Callback {
  public final PlayFragment player;

  public PlayerMessageHandler(PlayFragment player) {
    this.player = player;
  }
  
  
  
  /**
   * Only messages whose what equals player.messageId are handled. Returning false lets the
   * Handler's own handleMessage run too, including after a playback error.
   */
  @Override
  public final boolean handleMessage(Message message) {
    PlayFragment player = this.player;
    Objects.requireNonNull(player);
    if (message.what == player.messageId) {
      player.onPlaybackMessage();
      if(player.playbackAvailable){
        return true;
      }else {
        player.showError("播放错误", false);
        return false;
      }
    }
    return false;
  }
}
