/*
 * Parses raw Cookie header values into servlet Cookie objects and caches the result. getCookies
 * returns an existing result first, then reuses the cached array when headerCount still matches
 * the stored values; otherwise it trims the stored values to headerCount and scans each header
 * with a character state machine. Plain name=value pairs become cookies. Pairs whose names start
 * with "$" set path, domain or port on the cookie created most recently in the same header, or set
 * the version for cookies created afterwards. An exception while building a pair is logged and
 * that pair is skipped.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.util.Locale;

import javax.servlet.http.Cookie;

/**
 * Parser for Cookie header values.
 */
public class CookieParser {

    public static final Logger LOG = LoggerFactory.getLogger(CookieParser.class.getName());

    // Raw header values, held in a list managed through ArrayUtils
    public Object headerValues;
    /**
     * Number of leading entries in headerValues that are parsed; getCookies discards any entries
     * beyond it.
     */
    public int headerCount;
    /**
     * Result of the last parse, returned directly while it is non-null.
     */
    public Cookie[] cookies;
    /**
     * Same array as the last parse result, reused when cookies is null but headerCount still
     * equals the number of stored header values.
     */
    public Cookie[] cachedCookies;

    /**
     * Parse Cookie headers.
     */
    public Cookie[] getCookies() {
        if (cookies != null)
            return cookies;
        if (cachedCookies != null && headerValues != null && headerCount == ArrayUtils.size( headerValues ))
            cookies = cachedCookies;
        else {
            cachedCookies = null;
            cookies = null;
            while (ArrayUtils.size( headerValues) > headerCount)
                headerValues = ArrayUtils.remove(headerValues, headerCount);

            Object cookieList = null;

            Cookie cookie = null;
            // version lives outside the header loop, so a $Version seen in one header also applies
            // to cookies created in later headers.
            int version = 0;
            for (int h = 0; h < headerCount; h++ ) {
                String src = (String) ArrayUtils.get( headerValues, h );

                // Scan state for one header: lastCookieFieldPos is the start of the current token
                // or -1, valueEnd is the index of its last non-blank character, isSpecialField
                // marks the value side after '=', and isQuoted and isEscaped track a quoted run.
                int lastCookieFieldPos = -1;
                int cookieLength = src.length();

                String name = null;
                String value = null;
                boolean isQuoted = false;
                boolean isEscaped = false;
                boolean isSpecialField = false;
                int valueEnd = -1;

                for (int i = 0; i < cookieLength; i++ ) {
                    char c = src.charAt( i );

                    // Inside quotes, every character except an unescaped closing quote is skipped,
                    // and a backslash skips the character after it; a closing quote at the very
                    // end of the header completes the name or value.
                    if (isQuoted) {
                        if (isEscaped) {
                            isEscaped = false;
                            continue;
                        }
                        if (c == '\\') {
                            isEscaped = true;
                            continue;
                        }
                        if (c != '\"')
                            continue;
                        if (i == cookieLength - 1) {
                            if (!isSpecialField) {
                                name = src.substring( lastCookieFieldPos, i + 1 );
                                value = "";
                            } else
                                value = src.substring( lastCookieFieldPos, i + 1 );
                        }
                        valueEnd = i;
                        isQuoted = false;
                    } else if (isSpecialField) {
                        if (c == '\"') {
                            if (lastCookieFieldPos < 0) {
                                lastCookieFieldPos = i;
                                isQuoted = true;
                            }
                            if (i != cookieLength - 1) {
                                valueEnd = i;
                                continue;
                            }
                            value = src.substring( lastCookieFieldPos, i + 1 );
                            valueEnd = i;
                        } else {
                            if (c == '\t' || c == ' ')
                                continue;
                            else if (c == ';') {
                                // A ';' ends the value; if no value characters were seen, as in
                                // "a=;", the value is empty.
                                if (lastCookieFieldPos >= 0)
                                    value = src.substring( lastCookieFieldPos, valueEnd + 1 );
                                else
                                    value = "";
                                isSpecialField = false;
                                lastCookieFieldPos = -1;
                            } else {
                                if (lastCookieFieldPos < 0)
                                    lastCookieFieldPos = i;
                                if (i != cookieLength - 1) {
                                    valueEnd = i;
                                    continue;
                                }
                                // A token that reaches the end of the header is closed here
                                // because no ';' follows it.
                                value = src.substring( lastCookieFieldPos, i + 1 );
                                valueEnd = i;
                            }
                        }
                    } else {
                        if (c == '\"') {
                            if (lastCookieFieldPos < 0) {
                                lastCookieFieldPos = i;
                                isQuoted = true;
                            }
                            if (i != cookieLength - 1) {
                                valueEnd = i;
                                continue;
                            }
                            name = src.substring( lastCookieFieldPos, i + 1 );
                            valueEnd = i;
                            value = "";
                        } else {
                            // Tabs and spaces are skipped without moving valueEnd, so blanks
                            // around a token are dropped, e.g. "a = 1 ;" yields name "a" and value
                            // "1".
                            if (c == '\t' || c == ' ')
                                continue;
                            else if (c == '=') {
                                if (lastCookieFieldPos >= 0)
                                    name = src.substring( lastCookieFieldPos, valueEnd + 1 );
                                isSpecialField = true;
                                lastCookieFieldPos = -1;
                                continue;
                            } else if (c == ';') {
                                if (lastCookieFieldPos >= 0) {
                                    // A name followed by ';' with no '=' becomes a cookie with an
                                    // empty value, e.g. "flag;".
                                    name = src.substring( lastCookieFieldPos, valueEnd + 1 );
                                    value = "";
                                }
                                lastCookieFieldPos = -1;
                            } else {
                                if (lastCookieFieldPos < 0)
                                    lastCookieFieldPos = i;
                                if (i != cookieLength - 1) {
                                    valueEnd = i;
                                    continue;
                                }
                                name = src.substring( lastCookieFieldPos, i + 1 );
                                valueEnd = i;
                                value = "";
                            }
                        }
                    }

                    // A pair is complete once both parts are set; both are passed through
                    // StringUtils.unquote, and name and value are reset afterwards for the next
                    // pair.
                    if (value != null && name != null) {
                        String cookieName = StringUtils.unquote( name );
                        String cookieValue = StringUtils.unquote( value );
                        try {
                            // Names starting with "$" are matched case-insensitively; $Path,
                            // $Domain and $Port change the cookie created most recently in this
                            // header and are ignored before one exists, so "a=1; $Path=/x" gives
                            // cookie a the path "/x".
                            if (cookieName.startsWith( "$" )) {
                                String lowerCaseName = cookieName.toLowerCase(Locale.ENGLISH);
                                String unquote = cookieValue;
                                if ("$path".equals( lowerCaseName )) {
                                    if (cookie != null)
                                        cookie.setPath( unquote );
                                } else if ("$domain".equals( lowerCaseName )) {
                                    if (cookie != null)
                                        cookie.setDomain( unquote );
                                } else if ("$port".equals( lowerCaseName )) {
                                    // The port is kept in the cookie's comment as "$port="
                                    // followed by the value.
                                    if (cookie != null)
                                        cookie.setComment( "$port=" + cookieValue );
                                } else if ("$version".equals( lowerCaseName )) {
                                    // A non-numeric $Version throws NumberFormatException, which
                                    // the catch below logs before the pair is dropped.
                                    version = Integer.parseInt( cookieValue );
                                }
                            } else {
                                // The servlet Cookie constructor rejects invalid or reserved names
                                // with IllegalArgumentException, which is logged by the catch
                                // below.
                                cookie = new Cookie( cookieName, cookieValue );
                                if (version > 0)
                                    cookie.setVersion( version );
                                cookieList = ArrayUtils.add( cookieList, cookie );
                            }
                        } catch (Exception e) {
                            LOG.warn( e );
                        }
                        value = name = null;
                    }
                }
                // Clearing the current cookie keeps $-attributes from reaching past the header
                // they appear in.
                cookie = null;
            }
            // The result goes into both fields so the next call returns it at once.
            cookies = (Cookie[])ArrayUtils.toArray( cookieList, Cookie.class);
            cachedCookies = cookies;
        }
        return cachedCookies;
    }
}
