/*
 * Tests MimeTypes charset lookup on content-type buffers. The charset comes from a charset
 * parameter (quotes stripped, ending at ';') or, without one, from a per-type default. It also
 * checks that the method and version registries return their entries by name.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorretec.ByteArrayBuffer;
import com.lorretec.HttpMethod;
import com.lorretec.HttpVersions;
import com.lorretec.MimeTypeRegistry;
import com.lorretec.MimeTypes;

import org.junit.Test;

public class MimeTypesTest {

    private static String charset(String contentType) {
        // getCharset takes a buffer, so each string is wrapped in a ByteArrayBuffer.
        return MimeTypes.getCharset(new ByteArrayBuffer(contentType));
    }

    @Test
    public void charsetFromParameterOrEncodingBundle() {
        assertEquals("utf-8", charset("text/html; charset=\"utf-8\""));
        assertEquals("GBK", charset("text/plain;charset=GBK; format=flowed"));
        // With no parameter, text/html defaults to ISO-8859-1 and text/json to UTF-8, while
        // image/png has no charset.
        assertEquals("ISO-8859-1", charset("text/html"));
        assertEquals("UTF-8", charset("text/json"));
        assertEquals("UTF-8", MimeTypes.getCharset(MimeTypes.TEXT_XML_UTF8));
        assertNull(charset("image/png"));
        // A "charset=" inside a quoted value of another parameter is not taken.
        assertNull(charset("text/plain; note=\";charset=x\""));
        assertSame(MimeTypes.TEXT_HTML, MimeTypes.MIME_BY_NAME.get("html"));
    }

    @Test
    public void methodsAndVersionsKeepTheirIds() {
        // The registry entry for POST carries id 2.
        assertEquals(2, ((MimeTypeRegistry.MimeTypeEntry) HttpMethod.METHOD_REGISTRY.lookup(new ByteArrayBuffer("POST"))).mimeId);
        assertSame(HttpVersions.HTTP_1_1, HttpVersions.CACHE.lookup(new ByteArrayBuffer("HTTP/1.1")));
        // PATCH also resolves, and the entry's text is "PATCH".
        assertEquals("PATCH", HttpMethod.METHOD_REGISTRY.lookup(new ByteArrayBuffer("PATCH")).toString());
    }
}
