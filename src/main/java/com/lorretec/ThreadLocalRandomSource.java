/*
 * A Kotlin Random backed by the calling thread's ThreadLocalRandom. getImpl and every override
 * fetch ThreadLocalRandom.current() on each call, so this object keeps no generator state of its
 * own.
 */
package com.lorretec;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override
    public Random getImpl() {
        // The instance is fetched on each call rather than cached, because a ThreadLocalRandom
        // instance belongs to the thread that obtained it.
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(threadLocalRandom, "current()");
        return threadLocalRandom;
    }

    @Override
    public double nextDouble(double until) {
        return ThreadLocalRandom.current().nextDouble(until);
    }

    @Override
    public int nextInt(int from, int until) {
        // The upper bound is exclusive, and from must be below until, otherwise
        // IllegalArgumentException is thrown.
        return ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public long nextLong(long until) {
        return ThreadLocalRandom.current().nextLong(until);
    }

    @Override
    public long nextLong(long from, long until) {
        return ThreadLocalRandom.current().nextLong(from, until);
    }
}
