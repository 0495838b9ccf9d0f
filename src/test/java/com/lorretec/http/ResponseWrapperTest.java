/*
 * Tests ResponseWrapper over a BaseResponse. Bytes written through it are counted in
 * outputStream.contentLength but never reach the wrapped body, as for a HEAD reply.
 * getOutputStream and getWriter exclude each other once either is used, and a buffer size set on
 * the wrapper is passed on to the wrapped response.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretec.BaseResponse;
import com.lorretec.ResponseWrapper;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ResponseWrapperTest {

    @Test
    public void headBodyIsCountedAndDropped() throws Exception {
        BaseResponse response = new BaseResponse();
        ResponseWrapper head = new ResponseWrapper(response);
        head.getOutputStream().write("hello".getBytes(StandardCharsets.UTF_8));
        // Five bytes are counted, while the wrapped body stays empty.
        assertEquals(5, head.outputStream.contentLength);
        assertEquals(0, response.body.size());
        try {
            head.getWriter();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Illegal to call getWriter() after getOutputStream() has been called", e.getMessage());
        }
        // The size reaches the wrapped response, and the wrapper records that it was set.
        head.setBufferSize(1024);
        assertTrue(head.bufferSizeSet);
        assertEquals(1024, response.bufferSize);
    }

    @Test
    public void writerUsesResponseCharsetAndLocksOutputStream() throws Exception {
        BaseResponse response = new BaseResponse();
        // The writer encodes with the charset from this content type.
        response.setContentType("text/plain; charset=UTF-8");
        ResponseWrapper head = new ResponseWrapper(response);
        PrintWriter writer = head.getWriter();
        writer.print("héllo");
        // flush pushes the writer's buffered chars into the counting stream; "héllo" is 6 bytes in
        // UTF-8 because é takes two.
        writer.flush();
        assertEquals(6, head.outputStream.contentLength);
        try {
            head.getOutputStream();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Illegal to call getOutputStream() after getWriter() has been called", e.getMessage());
        }
    }
}
