/*
 * Checks the behaviour of several collection, sequence and coroutine helpers from calls made
 * directly on them, with no Android screens involved. The collection test covers reverse ordering,
 * a values view backed by its map, a lazy mapped sequence and removal by index from a deque. The
 * coroutine tests cover immediate start, one-at-a-time dispatch, resuming a caller directly or
 * through an intercepted continuation, and a scheduler setting that fails in its static
 * initializer.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.Ordering;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

import org.junit.Test;

public class LibraryCopiesTest {
    @Test
    public void collectionCopiesBehaveLikeTheirLibraries() {
        // Under the reversed order sortedCopy is descending, and max returns the smallest value,
        // 1.
        Ordering<Integer> reverse = new ReverseOrdering<>(Ordering.<Integer>natural());
        assertEquals(Arrays.asList(3, 2, 1), reverse.sortedCopy(Arrays.asList(2, 3, 1)));
        assertEquals(Integer.valueOf(1), reverse.max(2, 3, 1));

        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        // A live view: "c", added after the view was made, shows up, and remove(2) deletes the "b"
        // entry from the map itself.
        Collection<Integer> values = new MapValues<>(map);
        map.put("c", 3);
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList<>(values));
        assertTrue(values.remove(2));
        assertEquals(Arrays.asList("a", "c"), new ArrayList<>(map.keySet()));

        List<Integer> seen = new ArrayList<>();
        // The mapping function runs only when an element is pulled: nothing has run after
        // construction, and after next() only 1 has been seen.
        TransformingSequence<Integer, Integer> doubled = new TransformingSequence<>(
                SequencesKt.sequenceOf(1, 2, 3), x -> {
                    seen.add(x);
                    return x * 2;
                });
        assertTrue(seen.isEmpty());
        assertEquals(Integer.valueOf(2), doubled.iterator().next());
        assertEquals(Arrays.asList(1), seen);

        // After removeFirst the deque holds b–f; remove(1) takes "c", leaving b, d, e, f;
        // remove(2) takes "e", leaving three items, so index 3 is out of range.
        RingBufferDeque<String> deque = new RingBufferDeque<>(Arrays.asList("a", "b", "c", "d", "e", "f"));
        deque.removeFirst();
        assertEquals("c", deque.remove(1));
        assertEquals("e", deque.remove(2));
        assertEquals(Arrays.asList("b", "d", "f"), new ArrayList<>(deque));
        try {
            deque.remove(3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void coroutineCopiesStartLazilyAndDispatch() throws Exception {
        // With both contexts the body has not run at construction; start() returns true, runs it
        // once before returning and leaves the coroutine completed.
        for (CoroutineContext context : Arrays.asList(EmptyCoroutineContext.INSTANCE, Dispatchers.getUnconfined())) {
            AtomicInteger runs = new AtomicInteger();
            UndispatchedCoroutine coroutine = new UndispatchedCoroutine(context, (scope, continuation) -> {
                runs.incrementAndGet();
                return Unit.INSTANCE;
            });
            assertEquals(0, runs.get());
            assertTrue(coroutine.start());
            assertEquals(1, runs.get());
            assertTrue(coroutine.isCompleted());
        }

        // Five tasks each record how many are running at once; a peak of 1 shows the dispatcher
        // with limit 1 never ran two together, even on a scheduler that has more threads.
        CoroutineScheduler scheduler = new CoroutineScheduler(2, 4, 1000, "test");
        LimitedDispatcher limited = new LimitedDispatcher(scheduler, 1, "one", 0);
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            limited.execute(() -> {
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, most.get());
        scheduler.close();
    }

    @Test
    public void continuationCopiesResumeTheirCaller() {
        List<Object> results = new ArrayList<>();
        Continuation<Object> caller = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getUnconfined();
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
        // Passes "scoped" straight to the caller's resumeWith.
        new ScopedResumeContinuation<>(caller.getContext(), caller).resumeWith("scoped");

        // intercepted() wraps the step in a DispatchedContinuation and caches it, so a second call
        // returns the same object. On the unconfined dispatcher, resuming runs invokeSuspend in
        // place and hands "step!" to the caller; afterwards intercepted() returns
        // CompletedContinuation.INSTANCE.
        InterceptedContinuation step = new InterceptedContinuation(caller) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result + "!";
            }
        };
        Continuation<Object> intercepted = step.intercepted();
        assertTrue(intercepted instanceof DispatchedContinuation);
        assertSame(intercepted, step.intercepted());
        intercepted.resumeWith("step");
        assertEquals(Arrays.asList("scoped", "step!"), results);
        assertSame(CompletedContinuation.INSTANCE, step.intercepted());
    }

    @Test
    public void schedulerConfigRefusesAnUnknownValue() throws Exception {
        // SchedulerConfig reads this property while its class initializes. A throwaway loader
        // defines the class again from its bytes so the initializer runs once more, and every
        // other class is left to the parent. The unknown value must surface as an
        // IllegalStateException inside ExceptionInInitializerError, and the property is cleared in
        // finally so other tests see the default.
        System.setProperty("kotlinx.coroutines.scheduler", "sometimes");
        try {
            ClassLoader fresh = new ClassLoader(getClass().getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (!name.equals(SchedulerConfig.class.getName())) {
                        return super.loadClass(name, resolve);
                    }
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            };
            Class.forName(SchedulerConfig.class.getName(), true, fresh);
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        } finally {
            System.clearProperty("kotlinx.coroutines.scheduler");
        }
    }
}
