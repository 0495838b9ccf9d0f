/*
 * Holds a from/to index pair and, when given a PlayerWrapper, moves the media item at fromIndex to
 * toIndex on it. Any other argument type fails the cast.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.PlayerWrapper;

public final class MoveMediaItemConsumer implements Consumer {
    public final int fromIndex;
    public final int toIndex;

    public MoveMediaItemConsumer(int fromIndex, int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        PlayerWrapper playerWrapper = (PlayerWrapper) obj;
        playerWrapper.moveMediaItem(fromIndex, toIndex);
    }
}
