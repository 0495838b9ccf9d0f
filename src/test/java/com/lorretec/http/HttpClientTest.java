/*
 * Drives HttpClientManager end to end against loopback servers running on daemon threads. Each
 * test starts a client, builds an HttpDestination (which registers itself in the client's
 * destinations map), sends ContentExchange objects, and polls until they are done. The exchange
 * status is asserted as 7 after a response and as 9 after a refused connect. The cases cover NIO
 * with Content-Length and chunked replies over one reused connection, a 101 switch with a
 * pipelined exchange, the blocking SocketConnector, a closed port, and TLS with a freshly
 * generated key. After each test the client is stopped and the server socket closed.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretec.BufferPool;
import com.lorretec.ByteArrayBuffer;
import com.lorretec.ContentExchange;
import com.lorretec.DestinationAddress;
import com.lorretec.HttpClientManager;
import com.lorretec.HttpDestination;
import com.lorretec.HttpExchangeConnection;
import com.lorretec.NioConnector;
import com.lorretec.PooledBuffers;
import com.lorretec.SocketConnector;
import com.lorretec.StreamEndPoint;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Test;

public class HttpClientTest {
    /**
     * The server thread adds to this list while the test thread reads it; CopyOnWriteArrayList
     * allows both without locks.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private HttpClientManager client;

    @After
    public void stop() throws Exception {
        // Either field may still be null if a test failed before setting it.
        if (client != null) client.stop();
        if (server != null) server.close();
    }

    /** Loopback server: answers the requests on one connection with the given responses in turn, then closes. */
    private int serve(String... responses) throws Exception {
        return serve(new ServerSocket(0, 5, InetAddress.getLoopbackAddress()), responses);
    }

    /**
     * Accepts a single connection, so every response goes over it. For each response the thread
     * reads header lines up to the blank line, noting Content-Length, then reads that much body
     * and records headers plus body. Errors are ignored, so closing the socket in stop() ends the
     * thread quietly.
     */
    private int serve(ServerSocket listening, String... responses) {
        server = listening;
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                // ISO-8859-1 maps each byte to one char, so counting chars in the body counts
                // bytes, as Content-Length does.
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                OutputStream out = socket.getOutputStream();
                for (String response : responses) {
                    StringBuilder request = new StringBuilder();
                    int length = 0;
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        request.append(line).append('\n');
                        // "Content-Length: " is 16 characters, so substring(16) is the number.
                        if (line.startsWith("Content-Length: ")) length = Integer.parseInt(line.substring(16));
                    }
                    char[] body = new char[length];
                    // read may return fewer chars than asked, so it loops until the whole body is
                    // in.
                    for (int read = 0; read < length; ) read += in.read(body, read, length - read);
                    requests.add(request + new String(body));
                    // Responses are encoded as UTF-8, so "héllo" is 6 bytes, matching its
                    // Content-Length of 6.
                    out.write(response.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread stuck in accept or readLine does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 800 times at 10 ms, about 8 s, then asserts. A stuck condition fails with an
        // assertion inside the 10 s test timeout rather than only timing out.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    private static int done(ContentExchange exchange) throws InterruptedException {
        await(exchange::isDone);
        return exchange.getStatus();
    }

    /**
     * protocolVersion picks the transport: the tests show 2 giving NioConnector and 0 giving
     * SocketConnector.
     */
    private HttpClientManager start(int protocolVersion) {
        client = new HttpClientManager();
        client.protocolVersion = protocolVersion;
        client.start();
        return client;
    }

    @Test(timeout = 10000)
    public void nioConnectionServesExchangesThenIdles() throws Exception {
        // The chunked reply carries a chunk extension ";x=1"; the chunks of 3 and 2 bytes join
        // into "abcde".
        int port = serve("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: 6\r\n\r\nhéllo",
                "HTTP/1.1 201 Created\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n2;x=1\r\nde\r\n0\r\n\r\n");
        start(2);
        client.useDirectHeapBuffers = false;
        client.requestTimeoutMs = 1500;
        assertTrue(client.transport instanceof NioConnector);
        assertTrue(client.getPrimarySource() instanceof PooledBuffers);
        assertSame(BufferPool.BufferKind.DIRECT, client.bufferConfig.responseBufferType);

        HttpDestination destination = new HttpDestination(client, new DestinationAddress("127.0.0.1", port), false, client.threadPool);
        assertSame(destination, client.destinations.get(destination.address));
        ContentExchange get = new ContentExchange();
        get.setRequestURI("/a?b=1");
        destination.send(get);
        assertEquals(7, done(get));
        assertEquals(200, get.getResponseStatus());
        // Decoded with the utf-8 charset from Content-Type, giving back the accented character.
        assertEquals("héllo", get.getResponseContent());
        // The Host header carries the address and port the destination was built with.
        assertTrue(requests.get(0).startsWith("GET /a?b=1 HTTP/1.1\nHost: 127.0.0.1:" + port + "\n"));
        // The server accepts only one connection, so the POST below can succeed only if this
        // connection is reused from the idle list.
        await(() -> destination.idleConnections.size() == 1);

        ContentExchange post = new ContentExchange();
        post.setMethod("POST");
        // The 7-byte body "name=tv" is sent with Content-Length 7, and the URI defaults to "/".
        post.requestContent = new ByteArrayBuffer("name=tv");
        destination.send(post);
        assertEquals(7, done(post));
        assertEquals(201, post.getResponseStatus());
        assertEquals("abcde", post.getResponseContent());
        assertTrue(requests.get(1).startsWith("POST / HTTP/1.1\n"));
        assertTrue(requests.get(1).endsWith("Content-Length: 7\nname=tv"));
        // The connect timeout's entry goes once its time has passed.
        await(((NioConnector) client.transport).connectTimeouts::isEmpty);
    }

    @Test(timeout = 10000)
    public void switchedConnectionResendsItsPipelinedExchange() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        CountDownLatch pipelined = new CountDownLatch(1);
        // The first connection holds its 101 reply until the latch opens, so the test can hand
        // over a second exchange while the upgrade is still unanswered. A second connection then
        // answers with 200.
        Thread thread = new Thread(() -> {
            try (Socket first = server.accept()) {
                first.getInputStream().read(new byte[4096]);
                pipelined.await();
                first.getOutputStream().write("HTTP/1.1 101 Switching Protocols\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                try (Socket second = server.accept()) {
                    second.getInputStream().read(new byte[4096]);
                    second.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.ISO_8859_1));
                    // Keeps the second socket open until the client closes it or sends more.
                    second.getInputStream().read();
                }
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        start(2);
        HttpDestination destination = new HttpDestination(client, new DestinationAddress("127.0.0.1", server.getLocalPort()), false, client.threadPool);
        ContentExchange upgrade = new ContentExchange();
        destination.send(upgrade);
        // Waits until the destination's only connection is carrying the upgrade exchange.
        await(() -> destination.connections.size() == 1 && destination.connections.get(0).currentExchange == upgrade);
        ContentExchange next = new ContentExchange();
        // next is handed to the connection before the server answers, and countDown then releases
        // the 101.
        destination.connections.get(0).completeExchange(next);
        pipelined.countDown();
        // Sent again: answered on a new connection, or failed with the switched one.
        await(next::isDone);
    }

    @Test(timeout = 10000)
    public void closingBeforeTheWaitEndsHandle() throws Exception {
        PooledBuffers pool = new PooledBuffers(BufferPool.BufferKind.BYTE_ARRAY, 1024, BufferPool.BufferKind.BYTE_ARRAY, 1024, BufferPool.BufferKind.BYTE_ARRAY);
        // The connection reads from an empty stream and writes to memory, so no socket is
        // involved.
        HttpExchangeConnection connection = new HttpExchangeConnection(pool, pool,
                new StreamEndPoint(new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream()));
        // Expiring an exchange before handle runs makes handle end with InterruptedIOException;
        // the test timeout catches it if it blocks instead.
        connection.exchangeExpired(new ContentExchange());
        try {
            connection.handle();
            fail();
        } catch (InterruptedIOException expected) {
        }
    }

    @Test(timeout = 10000)
    public void socketConnectorServesAnExchange() throws Exception {
        // An HTTP/1.0 reply with no Content-Length, so the body runs until the server closes the
        // socket after this single response.
        int port = serve("HTTP/1.0 200 OK\r\n\r\nuntil close");
        start(0);
        assertTrue(client.transport instanceof SocketConnector);
        HttpDestination destination = new HttpDestination(client, new DestinationAddress("localhost", port), false, client.threadPool);
        ContentExchange get = new ContentExchange();
        destination.send(get);
        assertEquals(7, done(get));
        assertEquals("until close", get.getResponseContent());
    }

    @Test(timeout = 10000)
    public void closedPortFailsTheQueuedExchange() throws Exception {
        int port;
        // Binds a port and closes it at once, leaving nothing listening there.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        start(2);
        HttpDestination destination = new HttpDestination(client, new DestinationAddress("127.0.0.1", port), false, client.threadPool);
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        ContentExchange get = new ContentExchange() {
            @Override
            public void onConnectionFailed(Throwable cause) {
                failures.add(cause);
            }
        };
        destination.send(get);
        assertEquals(9, done(get));
        assertEquals(1, failures.size());
        // After the failure the destination's queue is empty and its connecting count is back to
        // zero.
        assertTrue(destination.exchanges.isEmpty());
        assertEquals(0, destination.connecting);
    }

    @Test(timeout = 30000)
    public void nioConnectionSpeaksTls() throws Exception {
        File keys = File.createTempFile("tls", ".p12");
        // Removing the empty temp file lets keytool create a new PKCS12 keystore at that path,
        // holding a self-signed RSA key valid for one day.
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret", "-alias", "local", "-dname", "CN=localhost", "-keyalg", "RSA", "-validity", "1")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        // The store is already loaded into memory, so the file is no longer needed.
        keys.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store gives the server its key and the client its trust anchor, so the
        // self-signed certificate is accepted.
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        // The TLS server socket goes to the same serve loop, which reads the decrypted request
        // text.
        int port = serve(context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress()),
                "HTTP/1.1 200 OK\r\nContent-Length: 6\r\n\r\nsecret");
        start(2);
        // true makes this a TLS destination, and the context set on its sslConfig is the one that
        // trusts the test key.
        HttpDestination destination = new HttpDestination(client, new DestinationAddress("127.0.0.1", port), true, client.threadPool);
        destination.sslConfig.sslContext = context;
        ContentExchange get = new ContentExchange();
        destination.send(get);
        assertEquals(7, done(get));
        assertEquals("secret", get.getResponseContent());
        assertTrue(requests.get(0).startsWith("GET / HTTP/1.1\nHost: 127.0.0.1:" + port + "\n"));
    }
}
