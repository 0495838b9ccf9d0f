/*
 * Holds a connection state given at construction and, when run with a controller, passes that
 * state to the controller's onConnected method.
 */
package androidx.media3.session;

import androidx.media3.session.ConnectionState;
import androidx.media3.session.MediaControllerImplBase;

public final class ConnectedStateTask {
  public final ConnectionState state;

  public final void run(MediaControllerImplBase base) {
    ConnectionState connectionState = this.state;
    base.onConnected(connectionState);
  }

  public ConnectedStateTask(ConnectionState state) {
    this.state = state;
  }
}
