/*
 * Starts a WebSocketServerHost on a free loopback port, connects one client, checks that a
 * broadcast reaches it, and checks that the host forgets the client once it closes. Binding,
 * registering and removing clients all happen on other threads. So each of those steps is polled
 * with await instead of being asserted at once. The finally block stops the host even when an
 * assertion fails.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretec.WebSocketServerHost;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketServerHostTest {

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), then asserts once more so that a
     * condition that never held fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    @Test(timeout = 20000)
    public void broadcastReachesClientsUntilTheyClose() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is only known from getPort
        // after binding.
        WebSocketServerHost host = new WebSocketServerHost(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        host.start();
        try {
            // -1 while the server socket is open but not yet bound
            await(() -> host.getPort() > 0);
            BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
            WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + host.getPort())) {
                public void onOpen(ServerHandshake handshake) { }
                public void onMessage(String message) { received.add(message); }
                public void onClose(int code, String reason, boolean remote) { }
                public void onError(Exception ex) { }
            };
            assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
            // A completed client handshake does not yet prove the host has added the client to its
            // set, hence the poll.
            await(() -> host.clients.size() == 1);
            host.broadcast("play:1");
            assertEquals("play:1", received.poll(5, TimeUnit.SECONDS));
            client.closeBlocking();
            // Removal after the close handshake is asynchronous, so the empty set is awaited too.
            await(() -> host.clients.isEmpty());
        } finally {
            host.stop();
        }
    }
}
