/*
 * Keeps a registry of MIME type entries, with fixed ordinals for common text types, and extracts
 * the charset from a content-type buffer. Class initialization registers the fixed types, loads
 * extension and encoding tables from resource bundles, and links base types to their charset
 * variants. getCharset tries an entry's ordinal first, then scans the bytes for a charset
 * parameter, and falls back to the encoding table. intern returns one entry per name and creates
 * new ones with ids above the fixed range.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MimeTypes
{
    public static final Logger LOGGER = LoggerFactory.getLogger(MimeTypes.class.getName());

    /**
     * getCharset switches on these ordinals, so each charset-bearing variant needs its own value,
     * and MAX_ORDINAL must equal the largest of them.
     */
    public static final int
        FORM_ENCODED_ORDINAL=1,
        MESSAGE_HTTP_ORDINAL=2,
        MULTIPART_BYTERANGES_ORDINAL=3,
        TEXT_HTML_ORDINAL=4,
        TEXT_PLAIN_ORDINAL=5,
        TEXT_XML_ORDINAL=6,
        TEXT_JSON_ORDINAL=7,
        TEXT_HTML_8859_1_ORDINAL=8,
        TEXT_PLAIN_8859_1_ORDINAL=9,
        TEXT_XML_8859_1_ORDINAL=10,
        TEXT_HTML_UTF_8_ORDINAL=11,
        TEXT_PLAIN_UTF_8_ORDINAL=12,
        TEXT_XML_UTF_8_ORDINAL=13,
        TEXT_JSON_UTF_8_ORDINAL=14,
        MAX_ORDINAL=14;

    /**
     * Next id for the entries that intern creates. Starting at MAX_ORDINAL + 1 (15) keeps those
     * ids out of getCharset's switch, and in this class only the synchronized intern increments
     * it.
     */
    public static int nextMimeId = MAX_ORDINAL + 1;

    public static final MimeTypeRegistry MIME_TYPES = new MimeTypeRegistry();

    static
    {
        // Registers each fixed type under its ordinal. Only the spellings without a space are
        // stored in the constants below, and the form-encoded and message/http entries exist only
        // in the registry.
        MIME_TYPES.register("application/x-www-form-urlencoded",FORM_ENCODED_ORDINAL);
        MIME_TYPES.register("message/http",MESSAGE_HTTP_ORDINAL); 
        MULTIPART_BYTERANGES = MIME_TYPES.register("multipart/byteranges",MULTIPART_BYTERANGES_ORDINAL);

        TEXT_HTML = MIME_TYPES.register("text/html",TEXT_HTML_ORDINAL);
        TEXT_PLAIN = MIME_TYPES.register("text/plain",TEXT_PLAIN_ORDINAL);
        TEXT_XML = MIME_TYPES.register("text/xml",TEXT_XML_ORDINAL);
        TEXT_JSON = MIME_TYPES.register("text/json",TEXT_JSON_ORDINAL);

        TEXT_HTML_ISO88591 = MIME_TYPES.register("text/html;charset=ISO-8859-1",TEXT_HTML_8859_1_ORDINAL);
        TEXT_PLAIN_ISO88591 = MIME_TYPES.register("text/plain;charset=ISO-8859-1",TEXT_PLAIN_8859_1_ORDINAL);
        TEXT_XML_ISO88591 = MIME_TYPES.register("text/xml;charset=ISO-8859-1",TEXT_XML_8859_1_ORDINAL);
 
        TEXT_HTML_UTF8 = MIME_TYPES.register("text/html;charset=UTF-8",TEXT_HTML_UTF_8_ORDINAL);
        TEXT_PLAIN_UTF8 = MIME_TYPES.register("text/plain;charset=UTF-8",TEXT_PLAIN_UTF_8_ORDINAL);
        TEXT_XML_UTF8 = MIME_TYPES.register("text/xml;charset=UTF-8",TEXT_XML_UTF_8_ORDINAL);
        TEXT_JSON_UTF8 = MIME_TYPES.register("text/json;charset=UTF-8",TEXT_JSON_UTF_8_ORDINAL);

        // Variants with a space before the charset parameter
        MIME_TYPES.register("text/html; charset=ISO-8859-1",TEXT_HTML_8859_1_ORDINAL);
        // Each spaced variant reuses the ordinal of its unspaced form, so both spellings land on
        // the same getCharset case.
        MIME_TYPES.register("text/plain; charset=ISO-8859-1",TEXT_PLAIN_8859_1_ORDINAL);
        MIME_TYPES.register("text/xml; charset=ISO-8859-1",TEXT_XML_8859_1_ORDINAL);

        MIME_TYPES.register("text/html; charset=UTF-8",TEXT_HTML_UTF_8_ORDINAL);
        MIME_TYPES.register("text/plain; charset=UTF-8",TEXT_PLAIN_UTF_8_ORDINAL);
        MIME_TYPES.register("text/xml; charset=UTF-8",TEXT_XML_UTF_8_ORDINAL);
        MIME_TYPES.register("text/json; charset=UTF-8",TEXT_JSON_UTF_8_ORDINAL); 
    }

    /**
     * Maps a normalized file extension to its interned type. Java runs static initializers in
     * textual order, so both maps are created after the first static block and before the second
     * block fills them.
     */
    public static final Map MIME_BY_NAME = new HashMap();
    /**
     * Maps an interned type to its default encoding name, which getCharset returns when the bytes
     * have no charset parameter.
     */
    public static final Map ENCODINGS_BY_BUFFER = new HashMap();

    /* 
     * Commonly used mime types.
     */
    public static final MimeTypeRegistry.MimeTypeEntry 
        MULTIPART_BYTERANGES,
        TEXT_HTML,
        TEXT_PLAIN,
        TEXT_XML,
        TEXT_JSON,
        TEXT_HTML_ISO88591,
        TEXT_PLAIN_ISO88591,
        TEXT_XML_ISO88591,
        TEXT_HTML_UTF8,
        TEXT_PLAIN_UTF8,
        TEXT_XML_UTF8,
        TEXT_JSON_UTF8;

    static
    {
        try
        {
            // A missing bundle is logged and skipped, which leaves the map empty while the rest of
            // initialization continues.
            ResourceBundle mime = ResourceBundle.getBundle("org/eclipse/jetty/http/mime");
            for (Enumeration i = mime.getKeys(); i.hasMoreElements(); )
            {
                String ext = (String)i.nextElement();
                String m = mime.getString(ext);
                // intern gives each type value from the bundle a registry entry, so types not
                // already known get fresh ids.
                MIME_BY_NAME.put(StringKeys.normalize(ext),intern(m));
            }
        }
        catch(MissingResourceException e)
        {
            LOGGER.warn(e.toString());
            LOGGER.warn(e);
        }
 
        try
        {
            ResourceBundle encoding = ResourceBundle.getBundle("org/eclipse/jetty/http/encoding");
            for (Enumeration i = encoding.getKeys(); i.hasMoreElements(); )
            {
                String type = (String)i.nextElement();
                IoBuffer b = intern(type);
                ENCODINGS_BY_BUFFER.put(b,encoding.getString(b.toString()));
            }
        }
        catch(MissingResourceException e)
        {
            LOGGER.warn(e.toString());
            LOGGER.warn(e);
        }
        
        // Links each base type to its charset-specific entry under several spellings of the
        // charset name, e.g. TEXT_HTML with "ISO_8859_1" to TEXT_HTML_ISO88591.
        TEXT_HTML.alias("ISO-8859-1",TEXT_HTML_ISO88591);
        TEXT_HTML.alias("ISO_8859_1",TEXT_HTML_ISO88591);
        TEXT_HTML.alias("iso-8859-1",TEXT_HTML_ISO88591);
        TEXT_PLAIN.alias("ISO-8859-1",TEXT_PLAIN_ISO88591);
        TEXT_PLAIN.alias("ISO_8859_1",TEXT_PLAIN_ISO88591);
        TEXT_PLAIN.alias("iso-8859-1",TEXT_PLAIN_ISO88591);
        TEXT_XML.alias("ISO-8859-1",TEXT_XML_ISO88591);
        TEXT_XML.alias("ISO_8859_1",TEXT_XML_ISO88591);
        TEXT_XML.alias("iso-8859-1",TEXT_XML_ISO88591);
    
        // text/json gets only UTF-8 aliases, because no ISO-8859-1 JSON entry is registered.
        TEXT_HTML.alias("UTF-8",TEXT_HTML_UTF8);
        TEXT_HTML.alias("UTF8",TEXT_HTML_UTF8);
        TEXT_HTML.alias("utf8",TEXT_HTML_UTF8);
        TEXT_HTML.alias("utf-8",TEXT_HTML_UTF8);
        TEXT_PLAIN.alias("UTF-8",TEXT_PLAIN_UTF8);
        TEXT_PLAIN.alias("UTF8",TEXT_PLAIN_UTF8);
        TEXT_PLAIN.alias("utf8",TEXT_PLAIN_UTF8);
        TEXT_PLAIN.alias("utf-8",TEXT_PLAIN_UTF8);
        TEXT_XML.alias("UTF-8",TEXT_XML_UTF8);
        TEXT_XML.alias("UTF8",TEXT_XML_UTF8);
        TEXT_XML.alias("utf8",TEXT_XML_UTF8);
        TEXT_XML.alias("utf-8",TEXT_XML_UTF8);
        TEXT_JSON.alias("UTF-8",TEXT_JSON_UTF8);
        TEXT_JSON.alias("UTF8",TEXT_JSON_UTF8);
        TEXT_JSON.alias("utf8",TEXT_JSON_UTF8);
        TEXT_JSON.alias("utf-8",TEXT_JSON_UTF8);
    }

   /** Get the MIME charset from a content type buffer. */
    public static String getCharset(IoBuffer mimeType)
    {
        // Look in the most common case first
        if (mimeType instanceof MimeTypeRegistry.MimeTypeEntry)
        {
            // Fast path: a registered entry that has a charset ordinal answers without a scan, and
            // any other entry, such as plain TEXT_HTML, falls through to the byte scan.
            switch(((MimeTypeRegistry.MimeTypeEntry)mimeType).mimeId)
            {
                case TEXT_HTML_8859_1_ORDINAL:
                case TEXT_PLAIN_8859_1_ORDINAL:
                case TEXT_XML_8859_1_ORDINAL:
                    return "ISO-8859-1";

                case TEXT_HTML_UTF_8_ORDINAL:
                case TEXT_PLAIN_UTF_8_ORDINAL:
                case TEXT_XML_UTF_8_ORDINAL:
                case TEXT_JSON_UTF_8_ORDINAL: 
                    return "UTF-8";
            }
        }

        // state tracks how much of "; charset=" has matched: 1 after ';', 2 to 8 across the
        // letters of "charset", 9 after '=', and 10 while the value is read from start onward.
        int state=0;
        int start=0;
        boolean quote=false;

        int
            size=mimeType.writeIndex();

        // Scans only the readable bytes, from the read index up to writeIndex.
        for (int i = mimeType.getIndex(); i < size; i++)
        {
            byte b=mimeType.byteAt(i);
            // Before the value begins, quoted text is skipped up to its closing quote so that a
            // ';' inside quotes cannot start a parameter. In state 10, case 10 handles the quote
            // instead.
            if (quote && state!=10)
            {
                if ('"'==b)
                    quote=false;
                continue;
            }

            switch(state)
            {
                case 0:
                    if ('"'==b)
                    {
                        quote=true;
                        break;
                    }

                    if (';'==b)
                       state=1;
                    break;

                // Spaces after ';' are allowed, and matching is case-sensitive, so "; Charset="
                // resets to state 0.
                case 1:
                    if ('c'==b)
                        state=2;
                    else if (' '!=b)
                        state=0; 
                    break;

                case 2:
                    if ('h'==b)
                        state=3;
                    else
                        state=0;
                    break;

                case 3:
                    if ('a'==b)
                        state=4;
                    else
                        state=0;
                    break;

                case 4:
                    if ('r'==b)
                        state=5;
                    else
                        state=0;
                    break;

                case 5:
                    if ('s'==b)
                        state=6;
                    else
                        state=0;
                    break;

                case 6:
                    if ('e'==b)
                        state=7;
                    else
                        state=0;
                    break;

                case 7:
                    if ('t'==b)
                        state=8;
                    else
                        state=0;
                    break;

                case 8:
                    if ('=' == b)
                        state=9;
                    else if (' '!=b)
                        state=0;
                    break;

                // Spaces after '=' are skipped, and an opening quote moves start past itself so
                // the quote is not part of the value.
                case 9:
                    if (' '==b)
                        break;
                    if ('"'==b)
                    {
                        quote=true;
                        start=i+1;
                        state=10;
                        break;
                    }
                    start=i;
                    state=10;
                    break;

                case 10:
                    // An unquoted value ends at ';' or a space, and a quoted one ends at its
                    // closing quote. The bytes from start up to i are looked up in the registry
                    // and decoded as UTF-8.
                    if ((!quote && (';'==b || ' '==b)) || (quote && '"'==b))
                        return MIME_TYPES.lookup(mimeType.subBuffer(start,i-start)).toString("UTF-8");
                    break;
            } 
        }

        // A value that runs to the end of the buffer is returned as well. Example: "text/html;
        // charset=utf-8" enters state 10 at the 'u' and ends here with the five bytes "utf-8".
        if (state==10)
            return MIME_TYPES.lookup(mimeType.subBuffer(start,size-start)).toString("UTF-8");
               
        // With no charset parameter found, returns the default encoding stored for this type, or
        // null when the table has none.
        return (String) ENCODINGS_BY_BUFFER.get(mimeType);
    }

    /**
     * Returns the entry registered under this exact name, or registers the name under the next id
     * if it is absent. Example: the first unknown name gets id 15 and the next gets 16. Being
     * synchronized keeps the lookup and the id increment together.
     */
    public static synchronized IoBuffer intern(String s)
    {
        MimeTypeRegistry.MimeTypeEntry e = (MimeTypeRegistry.MimeTypeEntry)MIME_TYPES.entriesByName.get(s);
        if (e==null)
        {
            e = MIME_TYPES.register(s, nextMimeId++);
        }
        return e;
    }
}
