/*
 * Exercises small runtime pieces, each on its own. AsciiBufferWriter's Latin-1 encoding, null
 * handling and buffer growth come first. Then PriorityThreadPool's queue order, by priority and
 * then by submission. Then MethodCallTask's hand-back of a result or an error through shared
 * arrays, and EventDispatcher's delivery through a given executor. Last is Slf4jLogger's message
 * on standard error.
 */
package com.lorretec.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorretec.AsciiBufferWriter;
import com.lorretec.DispatchEvent;
import com.lorretec.EventDispatcher;
import com.lorretec.MethodCallTask;
import com.lorretec.PriorityRunnable;
import com.lorretec.PriorityThreadPool;
import com.lorretec.Reflection;
import com.lorretec.Slf4jLogger;
import com.lorretec.TaskQueue.Priority;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class WriterPoolTasksTest {

    @Test
    public void asciiWriterEncodesTheRestAsLatin1() throws Exception {
        // A capacity of 4 is smaller than the 10 bytes written below, so the writes force at least
        // one growth.
        AsciiBufferWriter writer = new AsciiBufferWriter(4);
        writer.write("ab");
        // 'é' (U+00E9) lies inside Latin-1 and becomes the single byte 0xE9; '€' lies outside and
        // becomes '?'.
        writer.write("cé€d".toCharArray(), 0, 4);
        // A null string is written as the four letters "null".
        writer.write((String) null);
        // Only the first count bytes are compared, since the array may have spare capacity after
        // growing.
        assertArrayEquals(new byte[] {'a', 'b', 'c', (byte) 0xe9, '?', 'd', 'n', 'u', 'l', 'l'}, Arrays.copyOf(writer.bytes, writer.count));
        AsciiBufferWriter grown = new AsciiBufferWriter(30);
        grown.count = 28;
        // Count 28 plus 10 needed gives 38, more than 30. The expected length of 53 is more than
        // 38, so growth adds room beyond the request.
        grown.ensureCapacity(10);
        assertEquals(53, grown.bytes.length);
    }

    @Test(timeout = 10000)
    public void poolQueuesByPriorityThenOrder() throws Exception {
        PriorityThreadPool pool = new PriorityThreadPool();
        CountDownLatch release = new CountDownLatch(1);
        // Three NORMAL tasks block on release. The test relies on them occupying the workers, so
        // the four tasks below stay queued and can be inspected.
        for (int i = 0; i < 3; i++) {
            pool.submit(new PriorityRunnable(Priority.NORMAL, () -> {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }));
        }
        List<String> ran = new ArrayList<>();
        String[] names = {"low", "high-1", "normal", "high-2"};
        Priority[] priorities = {Priority.LOW, Priority.HIGH, Priority.NORMAL, Priority.HIGH};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            pool.submit(new PriorityRunnable(priorities[i], () -> ran.add(name)));
        }
        List<Runnable> queued = new ArrayList<>();
        // drainTo empties the queue in the queue's own order. Running the tasks here on one thread
        // makes that order the one recorded in ran.
        pool.getQueue().drainTo(queued);
        for (Runnable task : queued) task.run();
        // HIGH comes before NORMAL and NORMAL before LOW, and the two HIGH tasks keep their
        // submission order.
        assertEquals(List.of("high-1", "high-2", "normal", "low"), ran);
        // Releasing the blocked tasks lets the workers finish before shutdown.
        release.countDown();
        pool.shutdown();
    }

    @Test(timeout = 10000)
    public void tasksDeliverResultsErrorsAndEvents() throws Exception {
        Object[] results = new Object[2];
        RuntimeException[] errors = new RuntimeException[1];
        new Thread(new MethodCallTask(new Reflection.MethodCall(null, null), results, (context, func) -> "done", errors)).start();
        // Waits on the results monitor until results[1] turns non-null, which the test takes as
        // the task's sign of completion. The loop also covers spurious wakeups.
        synchronized (results) {
            while (results[1] == null) results.wait();
        }
        assertEquals("done", results[0]);
        IllegalStateException failure = new IllegalStateException("js");
        // Run on this thread: the function's exception does not escape run() but lands in
        // errors[0].
        new MethodCallTask(new Reflection.MethodCall(null, null), results, (context, func) -> { throw failure; }, errors).run();
        assertSame(failure, errors[0]);

        List<DispatchEvent> delivered = new ArrayList<>();
        DispatchEvent event = new DispatchEvent(3, "payload");
        // Runnable::run as the executor makes delivery synchronous, so the event is in the list as
        // soon as post returns.
        new EventDispatcher(delivered::add, Runnable::run).post(event);
        assertEquals(List.of(event), delivered);

        // System.err is swapped for a capturing stream and restored in finally, so a failure
        // cannot leave later tests writing into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            Slf4jLogger.info("no binding");
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString().startsWith("SLF4J: no binding"));
    }
}
