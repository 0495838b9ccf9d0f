package com.lorretec;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A count that goes up and down, with its highest and its total of increments.
 */
public class Counter {
    public final AtomicLong current = new AtomicLong(), max = new AtomicLong(), total = new AtomicLong();

    public void add(long delta) {
        long now = current.addAndGet(delta);
        if (delta > 0) total.addAndGet(delta);
        max.accumulateAndGet(now, Math::max);
    }
}
