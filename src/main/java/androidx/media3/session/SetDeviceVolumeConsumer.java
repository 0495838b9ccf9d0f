/*
 * Holds a device volume and flags pair and applies both through setDeviceVolume on the
 * PlayerWrapper it is given. Any other argument type fails the cast.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.PlayerWrapper;

public final class SetDeviceVolumeConsumer implements Consumer {
    public final int volume;
    public final int flags;

    public SetDeviceVolumeConsumer(int volume, int flags) {
        this.volume = volume;
        this.flags = flags;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        PlayerWrapper playerWrapper = (PlayerWrapper) obj;
        playerWrapper.setDeviceVolume(volume, flags);
    }
}
