/*
 * Runs StreamEndPoint over a real loopback socket pair and checks the buffer types beneath it. The
 * first test works in order over one connection: a flush, fills, a gathered write, an HttpWriter
 * error response, and finally end of stream. The second test checks that read-only buffers refuse
 * writes and that a ByteBuffer view starts at the buffer's position. It also checks that copies
 * stop at the target's capacity and that PooledBuffers chooses buffer kinds by size and reuses
 * released buffers.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretec.BufferPool;
import com.lorretec.ByteArrayBuffer;
import com.lorretec.IoBuffer;
import com.lorretec.ByteBufferBackedBuffer;
import com.lorretec.DirectByteBuffer;
import com.lorretec.HttpWriter;
import com.lorretec.PooledBuffers;
import com.lorretec.StreamEndPoint;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.junit.Test;

public class EndPointBuffersTest {

    /**
     * fail() throws an AssertionError, which is not an Exception, so it escapes the catch and a
     * call that does not throw still fails the test.
     */
    private static void expectFailure(Runnable call, Class<? extends Exception> type, String message) {
        try {
            call.run();
            fail();
        } catch (Exception e) {
            assertTrue(e.toString(), type.isInstance(e));
            assertEquals(message, e.getMessage());
        }
    }

    @Test(timeout = 10000)
    public void pingPongThenEndOfStream() throws Exception {
        // The backlog of 1 holds the client's connection until accept() takes it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            StreamEndPoint endPoint = new StreamEndPoint(client.getInputStream(), client.getOutputStream());
            DirectByteBuffer out = new DirectByteBuffer(16);
            // setBytes writes without moving the write index, so the index is set by hand to make
            // the 4 bytes readable.
            out.setBytes(0, "ping".getBytes(), 0, 4);
            out.setWriteIndex(4);
            // flushBuffer returns the count written and consumes it, leaving the buffer empty.
            assertEquals(4, endPoint.flushBuffer(out));
            assertEquals(0, out.length());
            InputStream in = peer.getInputStream();
            assertEquals("ping", new String(in.readNBytes(4)));

            peer.getOutputStream().write("pong".getBytes());
            DirectByteBuffer reply = new DirectByteBuffer(4);
            assertEquals(4, endPoint.fill(reply));
            assertEquals("pong", reply.toString());
            // With the 4 bytes still unread, another fill returns 0. After skip(4) consumes them
            // without resetting the buffer, fill fails with an IOException "FULL".
            assertEquals(0, endPoint.fill(reply));
            reply.skip(4);
            expectFailure(() -> endPoint.fill(reply), IOException.class, "FULL");

            // The three buffers go out in one call, and the return is their total: 5 + 5 + 7 = 17.
            assertEquals(17, endPoint.writeBuffers(new ByteArrayBuffer("head "), new ByteArrayBuffer("body "), new ByteArrayBuffer("trailer")));
            assertEquals("head body trailer", new String(in.readNBytes(17)));

            HttpWriter writer = new HttpWriter(new PooledBuffers(BufferPool.BufferKind.BYTE_ARRAY, 256, BufferPool.BufferKind.BYTE_ARRAY, 256,
                    BufferPool.BufferKind.BYTE_ARRAY), endPoint);
            // The 9-byte body "try later" is sent chunked: a size line "9", the data, then the
            // zero-size last chunk.
            writer.sendError(503, "Busy", "try later", false);
            writer.getState();
            StringBuilder error = new StringBuilder();
            while (error.indexOf("0\r\n\r\n") < 0) error.append((char) in.read());
            assertTrue(error.toString(), error.toString().endsWith("\r\n\r\n9\r\ntry later\r\n0\r\n\r\n"));

            // Once the peer closes its output, fill returns -1 and marks input as shut down; later
            // fills keep returning -1.
            peer.shutdownOutput();
            ByteArrayBuffer rest = new ByteArrayBuffer(8);
            assertEquals(-1, endPoint.fill(rest));
            assertTrue(endPoint.isInputShutdown());
            assertEquals(-1, endPoint.fill(rest));
        }
    }

    @Test
    public void readOnlyBuffersAndPools() {
        // A ByteArrayBuffer built from a String is read-only.
        expectFailure(() -> new ByteArrayBuffer("abc").put((byte) 1), IllegalStateException.class, "READONLY");
        // The true argument makes this direct buffer read-only.
        DirectByteBuffer frozen = new DirectByteBuffer(ByteBuffer.allocateDirect(4), true);
        expectFailure(() -> frozen.setByteAt(0, (byte) 1), IllegalStateException.class, "READONLY");

        ByteBuffer heap = ByteBuffer.wrap("xxhello".getBytes());
        // The view starts at the ByteBuffer's position, 2, so it reads "hello" rather than
        // "xxhello".
        heap.position(2);
        ByteBufferBackedBuffer view = new ByteBufferBackedBuffer(heap, false);
        assertEquals("hello", view.toString());
        DirectByteBuffer copy = new DirectByteBuffer(8);
        // setBytes returns the number of bytes copied: all 5 fit in 8, but only 3 fit into a
        // 3-byte target.
        assertEquals(5, copy.setBytes(0, view));
        copy.setWriteIndex(5);
        assertEquals(3, new DirectByteBuffer(3).setBytes(0, copy));

        // The arguments give the header kind and size, the buffer kind and size, and the kind used
        // for other sizes. The asserts show this: a direct 64-byte header, a ByteBuffer-backed
        // default buffer, and a ByteArrayBuffer for size 10.
        PooledBuffers pool = new PooledBuffers(BufferPool.BufferKind.DIRECT, 64, BufferPool.BufferKind.INDIRECT, 256, BufferPool.BufferKind.BYTE_ARRAY);
        IoBuffer header = pool.getHeader();
        assertTrue(header instanceof DirectByteBuffer && header.size() == 64);
        assertTrue(pool.getBuffer() instanceof ByteBufferBackedBuffer);
        assertSame(ByteArrayBuffer.class, pool.getBuffer(10).getClass());
        header.put((byte) 7);
        // Release empties the buffer, and getBuffer(64), matching the header size, returns the
        // same instance.
        pool.release(header);
        assertEquals(0, header.length());
        assertSame(header, pool.getBuffer(64));
        // The earlier header is still held from getBuffer(64), so getHeader returns a different
        // buffer even after another 64-byte buffer is released.
        pool.release(new ByteArrayBuffer(64));
        assertNotSame(header, pool.getHeader());
    }
}
