/*
 * Tests plug SampleCountEviction and AgeBasedSampleEviction into media3's sliding weighted
 * bandwidth statistic and check the estimate it returns; they then sort with
 * WebvttCueStartTimeComparator and IntegerOrderComparator. Samples are given as bytes and
 * microseconds, so 1000 bytes over 1,000,000 µs is 8000 bits per second. Each test builds its own
 * statistic or lists.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;
import androidx.media3.extractor.text.webvtt.WebvttCueInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Bandwidth sample eviction inside the real statistic, and the two comparators. */
@RunWith(RobolectricTestRunner.class)
public class EvictionAndOrderTest {

    @Test
    public void sampleCountEvictionKeepsTheLastSamples() {
        // Keeping only 2 samples drops the first one; the two left, 16000 and 32000 bps with equal
        // byte counts, average to 24000.
        SlidingWeightedAverageBandwidthStatistic statistic = new SlidingWeightedAverageBandwidthStatistic(new SampleCountEviction(2));
        statistic.addSample(1000, 1_000_000); // 8000 bps
        statistic.addSample(1000, 500_000); // 16000 bps
        statistic.addSample(1000, 250_000); // 32000 bps
        assertEquals(24_000, statistic.getBandwidthEstimate());
    }

    @Test
    public void ageBasedEvictionDropsSamplesOlderThanTheMaximum() {
        SlidingWeightedAverageBandwidthStatistic statistic =
                new SlidingWeightedAverageBandwidthStatistic(new AgeBasedSampleEviction(500, Clock.DEFAULT));
        // With a 500 ms limit, a sample exactly 500 ms old is kept, so the estimate is (8000 +
        // 16000) / 2 = 12000. One more millisecond makes it older than the limit, and it is
        // dropped, leaving 16000 and 32000 for an estimate of 24000.
        statistic.addSample(1000, 1_000_000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        statistic.addSample(1000, 500_000);
        assertEquals(12_000, statistic.getBandwidthEstimate());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        statistic.addSample(1000, 250_000);
        assertEquals(24_000, statistic.getBandwidthEstimate());
    }

    @Test
    public void comparatorsOrderCuesByStartAndKeepIntegerOrder() {
        Cue cue = new Cue.Builder().setText("c").build();
        List<WebvttCueInfo> cues = new ArrayList<>(Arrays.asList(
                new WebvttCueInfo(cue, 3_000, 4_000), new WebvttCueInfo(cue, 1_000, 2_000), new WebvttCueInfo(cue, 2_000, 5_000)));
        // Cues are ordered by start time alone, whatever their end times.
        cues.sort(WebvttCueStartTimeComparator.INSTANCE);
        assertEquals(Arrays.asList(1_000L, 2_000L, 3_000L),
                Arrays.asList(cues.get(0).startTimeUs, cues.get(1).startTimeUs, cues.get(2).startTimeUs));

        List<Integer> order = new ArrayList<>(Arrays.asList(3, 1, 2));
        // The list keeps its given order 3, 1, 2 rather than being sorted by value.
        order.sort(IntegerOrderComparator.INSTANCE);
        assertEquals(Arrays.asList(3, 1, 2), order);
    }
}
