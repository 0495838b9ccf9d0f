/*
 * Shared media3 Consumer whose accept discards every value it is given.
 */
package com.lorretec;

import androidx.media3.common.util.Consumer;

public final class NoOpConsumer implements Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object obj) {
    }
}
