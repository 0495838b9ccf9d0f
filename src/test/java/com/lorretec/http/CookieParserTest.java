/*
 * Tests CookieParser on raw Cookie header values. The test puts the strings in headerValues and
 * their count in headerCount, then calls getCookies. "$Version" and "$Path" attach to the cookie
 * they describe, quotes are removed and backslash escapes undone, and a reserved name is dropped.
 * A second getCookies call returns the same array.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorretec.ArrayUtils;
import com.lorretec.CookieParser;

import javax.servlet.http.Cookie;

import org.junit.Test;

public class CookieParserTest {

    /**
     * getCookies reads both fields, so the count must match the number of headers appended.
     */
    private static Cookie[] parse(CookieParser parser, String... headers) {
        for (String header : headers) parser.headerValues = ArrayUtils.add(parser.headerValues, header);
        parser.headerCount = headers.length;
        return parser.getCookies();
    }

    @Test
    public void quotedValuesAttributesAndNameOnlySegments() {
        CookieParser parser = new CookieParser();
        // "$Version=1" is applied to JSESSIONID and "$Path=/app" follows it, so only JSESSIONID
        // gets the path; theme, after it, keeps a null path.
        Cookie[] cookies = parse(parser, "$Version=1; JSESSIONID=\"abc123\"; $Path=/app; theme=dark", "broken; lang=zh");
        assertEquals(4, cookies.length);
        assertEquals("JSESSIONID", cookies[0].getName());
        assertEquals("abc123", cookies[0].getValue());
        assertEquals("/app", cookies[0].getPath());
        assertEquals(1, cookies[0].getVersion());
        assertEquals("theme=dark", cookies[1].getName() + "=" + cookies[1].getValue());
        assertEquals(null, cookies[1].getPath());
        // "broken" has no "=", yet it still gives a cookie, with an empty value.
        assertEquals("broken=", cookies[2].getName() + "=" + cookies[2].getValue());
        assertEquals("lang=zh", cookies[3].getName() + "=" + cookies[3].getValue());
        // A repeated call hands back the same array instance rather than a new parse result.
        assertSame(cookies, parser.getCookies());
    }

    @Test
    public void reservedNameIsSkipped() {
        // Bare "Path" is treated as a reserved name and dropped. In the quoted value, the escaped
        // quote comes out as a literal quote, so the value is a"b.
        Cookie[] cookies = parse(new CookieParser(), "Path=x; ok=\"a\\\"b\"");
        assertEquals(1, cookies.length);
        assertEquals("ok", cookies[0].getName());
        assertEquals("a\"b", cookies[0].getValue());
    }
}
