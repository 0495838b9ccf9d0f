package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaSessionStub;
import androidx.media3.session.PlayerWrapper;

public final class SetDeviceVolumeConsumer implements Consumer {
    public final int volume;
    public final int flags;

    public SetDeviceVolumeConsumer(int i, int i2) {
        this.volume = i;
        this.flags = i2;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        int i = this.volume;
        int i2 = this.flags;
        // The argument must be a PlayerWrapper, or this throws ClassCastException. Volume and
        // flags reach setDeviceVolume unchanged.
        PlayerWrapper playerWrapper = (PlayerWrapper) obj;
        int i3 = MediaSessionStub.VERSION_INT;
        playerWrapper.setDeviceVolume(i, i2);
    }
}
