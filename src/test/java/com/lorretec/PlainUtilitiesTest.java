/*
 * Checks small helpers without any screen: GsonUtils encoding and list decoding, FileUtils
 * writing, copying, reading, base names and recursive deletion, StreamUtils reading, and the
 * string forms of the XML namespace and parse-error types.
 */
package com.lorretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXParseException;

@RunWith(RobolectricTestRunner.class)
public class PlainUtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gsonFilesAndStreams() throws Exception {
        // Null map values are written, and '<' and '>' stay as they are instead of being escaped.
        assertEquals("[{\"a\":null},\"<b>\"]",
                GsonUtils.toJson(Arrays.asList(Collections.singletonMap("a", null), "<b>")));
        List<String> list = GsonUtils.fromJsonType("[\"x\",\"y\"]", GsonUtils.listOf(String.class));
        assertEquals(Arrays.asList("x", "y"), list);

        File dir = folder.newFolder("d");
        File src = new File(dir, "a.txt");
        FileUtils.writeText(src, "a\r\nb\n");
        File copy = new File(folder.getRoot(), "copy.txt");
        FileUtils.copyFile(src, copy);
        // CRLF reads back as "\n", and the final newline is dropped.
        assertEquals("a\nb", FileUtils.readAll(new FileInputStream(copy)));
        // Everything from the first dot is cut off: "lib.tar.gz" gives "lib".
        assertEquals("lib", FileUtils.baseName("/a/b/lib.tar.gz"));
        FileUtils.deleteRecursively(dir);
        assertFalse(dir.exists());

        assertArrayEquals(new byte[] {1, 2}, StreamUtils.readBytes(new ByteArrayInputStream(new byte[] {1, 2})));
        // Each line read is followed by the platform line separator, even the last one.
        assertEquals("a" + System.lineSeparator(), StreamUtils.readString(new ByteArrayInputStream("a".getBytes())));
        try {
            // A null stream is rejected with IllegalArgumentException.
            StreamUtils.readString(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void xmlPiecesDescribeThemselves() {
        assertEquals("xmlns='urn:a'", new XmlNamespaceAttribute("urn:a").toString());
        assertEquals("xmlns:p='urn:b'", new XmlNamespaceAttribute("p", "urn:b").toString());
        SAXParseException cause = new SAXParseException("bad tag", null, null, 3, 7);
        // The line and column of the SAX cause lead the message.
        assertEquals("(Line/Column: 3:7) bad tag", new XmlParseException(cause).getMessage());
    }
}
