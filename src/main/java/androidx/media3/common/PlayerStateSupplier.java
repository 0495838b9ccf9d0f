/*
 * Supplies a rebuilt copy of a stored player state whose device volume is one higher than the
 * stored one, for callers that accept a Guava Supplier.
 */
package androidx.media3.common;

import androidx.media3.common.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier implements Supplier {
    public final SimpleBasePlayer.State state;

    @Override
    public final Object get() {
        return state.buildUpon().setDeviceVolume(state.deviceVolume + 1).build();
    }

    public PlayerStateSupplier(SimpleBasePlayer.State state) {
        this.state = state;
    }
}
