package com.lorretec;

import android.os.Bundle;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplLegacy;

/**
 * Passes the stored extras to a listener's onExtrasChanged. The instance is taken from the
 * callback's this$0.
 */
public final class LegacyExtrasConsumer implements Consumer {

  public final Bundle extras;

  public final MediaControllerImplLegacy.ControllerCompatCallback callback;

  public LegacyExtrasConsumer(
      MediaControllerImplLegacy.ControllerCompatCallback controllerCompatCallback, Bundle bundle) {
    this.callback = controllerCompatCallback;
    this.extras = bundle;
  }

  /**
   * The listener must be a MediaController.Listener, or the cast throws.
   */
  public void accept(Object listener) {
    ((MediaController.Listener) listener).onExtrasChanged(callback.this$0.getInstance(), extras);
  }
}
