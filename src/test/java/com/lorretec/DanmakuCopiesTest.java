/*
 * Tests two helpers: a queue of timed tasks that must hand tasks back in insertion order, and an
 * animation config base class whose createAnimation may reset its timing and run a hook once per
 * animation.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import razerdp.util.log.PopupLog;

@RunWith(RobolectricTestRunner.class)
public class DanmakuCopiesTest {

    /**
     * Minimal config that fades in, or out when reversed, using the current duration and fillAfter
     * fields, and counts hook calls in created.
     */
    static class Fade extends BaseAnimationConfig<Fade> {
        int created;

        Fade(boolean resetsTiming, boolean hasHook) {
            super(resetsTiming, hasHook);
        }

        @Override
        public Animation buildAnimation(boolean reverse) {
            Animation animation = new AlphaAnimation(reverse ? 1 : 0, reverse ? 0 : 1);
            animation.setDuration(duration);
            animation.setFillAfter(fillAfter);
            return animation;
        }

        @Override
        public void onAnimationCreated() {
            created++;
        }
    }

    @Test
    public void timedTasksLeaveTheQueueInOrder() {
        List<String> ran = new ArrayList<>();
        EmptyLoadingList queue = new EmptyLoadingList();
        for (String name : new String[] {"first", "second"}) {
            queue.addLast(new TimedTask() {
                @Override
                public void run() {
                    ran.add(name);
                }
            });
        }
        assertEquals(2, queue.getSize());
        // removeFirstOrNull returns null once the queue is drained, which ends the loop; each
        // task's sink must report mode 0 after run, before afterTask is called.
        for (TimedTask task = queue.removeFirstOrNull(); task != null; task = queue.removeFirstOrNull()) {
            task.run();
            assertEquals(0, task.sink.getTaskMode());
            task.sink.afterTask();
        }
        assertEquals(Arrays.asList("first", "second"), ran);
        assertTrue(queue.isEmpty());
    }

    @Test
    public void animationTimingLastsForOneAnimation() {
        // Logging is switched on for this test and switched off again at the end.
        PopupLog.setOpenLog(true);
        Fade once = new Fade(true, true);
        once.duration = 1234;
        once.fillAfter = false;
        // With both flags true, the animation keeps 1234 and fillAfter false, while the config
        // itself falls back to DEFAULT_DURATION and fillAfter true, and the hook runs once.
        Animation animation = once.createAnimation(false);
        assertEquals(1234, animation.getDuration());
        assertFalse(animation.getFillAfter());
        assertEquals(BaseAnimationConfig.DEFAULT_DURATION, once.duration);
        assertTrue(once.fillAfter);
        assertEquals(1, once.created);

        Fade kept = new Fade(false, false);
        kept.duration = 99;
        // With both flags false, the set duration of 99 survives and the hook never runs.
        kept.createAnimation(true);
        assertEquals(99, kept.duration);
        assertEquals(0, kept.created);
        PopupLog.setOpenLog(false);
    }
}
