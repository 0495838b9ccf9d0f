package androidx.media3.common;

import androidx.media3.common.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier implements Supplier {
    public final SimpleBasePlayer.State state;

    @Override
    public final Object get() {
        SimpleBasePlayer.State state2 = this.state;
        // Returns a copy with device volume one higher; the held state is not changed.
        return state2.buildUpon().setDeviceVolume(state2.deviceVolume + 1).build();
    }

    public PlayerStateSupplier(SimpleBasePlayer.State state2) {
        this.state = state2;
    }
}
