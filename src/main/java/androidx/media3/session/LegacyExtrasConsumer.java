package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplLegacy;

/**
 * Passes the stored extras to a listener's onExtrasChanged. The instance is taken from the
 * held controller.
 */
public final class LegacyExtrasConsumer implements Consumer {

  public final Bundle extras;

  public final MediaControllerImplLegacy controller;

  public LegacyExtrasConsumer(
      MediaControllerImplLegacy controller, Bundle bundle) {
    this.controller = controller;
    this.extras = bundle;
  }

  /**
   * The listener must be a MediaController.Listener, or the cast throws.
   */
  public void accept(Object listener) {
    ((MediaController.Listener) listener).onExtrasChanged(controller.getInstance(), extras);
  }
}
