package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.MediaSessionStub;
import androidx.media3.session.PlayerWrapper;

public final class MoveMediaItemConsumer implements Consumer {
    public final int fromIndex;
    public final int toIndex;

    public MoveMediaItemConsumer(int i, int i2) {
        this.fromIndex = i;
        this.toIndex = i2;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        int i = this.fromIndex;
        int i2 = this.toIndex;
        // The argument must be a PlayerWrapper, or this throws ClassCastException. Both indices
        // reach moveMediaItem unchanged.
        PlayerWrapper playerWrapper = (PlayerWrapper) obj;
        int i3 = MediaSessionStub.VERSION_INT;
        playerWrapper.moveMediaItem(i, i2);
    }
}
