/*
 * Tests FastKV, a file-backed key-value store, by writing every value type and reopening it from
 * the same directory and name to read the values back, then removing values and resetting the
 * store. Large values end up as separate files in a folder named after the store. Repeated writes
 * to one key keep the main file small, and a main file with one flipped bit opens with no data.
 */
package com.lorretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastKvStoreTest {
    /**
     * A fresh directory for each test, so a reopened store sees only what this test wrote.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void putsEveryTypeAndReadsItBackAfterReopen() {
        String dir = folder.getRoot().getPath();
        FastKV kv = new FastKV(dir, "kv", null);
        // The 1500 copies of "x漢" and the 5000-byte array are the two large values that the test
        // later finds as the two files in the kv folder.
        String big = String.join("", java.util.Collections.nCopies(1500, "x漢"));
        byte[] bigBytes = new byte[5000];
        Arrays.fill(bigBytes, (byte) 7);
        Set<String> set = new LinkedHashSet<>(Arrays.asList("a", "", "漢字"));
        kv.putBoolean("b", true);
        kv.putInt("i", -7);
        kv.putFloat("f", 1.5f);
        kv.putLong("l", 1L << 40);
        kv.putDouble("d", Math.PI);
        kv.putString("s", "héllo\0 😀");
        kv.putString("big", big);
        kv.putArray("bytes", new byte[] {1, 2, 3});
        kv.putArray("bigBytes", bigBytes);
        kv.putStringSet("set", set);
        // Writing "i" again replaces -7, so eleven puts leave ten keys.
        kv.putInt("i", 42);

        // A new instance on the same path has to read everything back from disk.
        FastKV again = new FastKV(dir, "kv", null);
        Map<String, Object> all = again.getAll();
        assertEquals(10, all.size());
        assertEquals(true, all.get("b"));
        assertEquals(42, all.get("i"));
        assertEquals(1.5f, all.get("f"));
        assertEquals(1L << 40, all.get("l"));
        assertEquals(Math.PI, all.get("d"));
        // A string holding a NUL character and a surrogate pair comes back unchanged.
        assertEquals("héllo\0 😀", again.getString("s", null));
        assertEquals(big, again.getString("big", null));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) all.get("bytes"));
        assertArrayEquals(bigBytes, (byte[]) all.get("bigBytes"));
        assertEquals(set, all.get("set"));
        // the two long values have their own files
        File external = new File(dir, "kv");
        assertEquals(2, external.list().length);

        // Removing "big" deletes its file and leaves one; removing "b" as well leaves 8 keys after
        // a reopen.
        again.remove("big");
        again.remove("b");
        assertEquals(1, external.list().length);
        Map<String, Object> left = new FastKV(dir, "kv", null).getAll();
        assertEquals(8, left.size());
        assertEquals(42, left.get("i"));

        // resetData empties the store and deletes the external folder.
        again.resetData();
        assertTrue(new FastKV(dir, "kv", null).getAll().isEmpty());
        assertTrue(!external.exists());
    }

    @Test
    public void refusesEmptyKeyCompactsAndOpensDamagedFileEmpty() throws Exception {
        String dir = folder.getRoot().getPath();
        FastKV kv = new FastKV(dir, "kv", null);
        try {
            // An empty key is refused with IllegalArgumentException and the message "key is
            // empty".
            kv.putInt("", 1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("key is empty", e.getMessage());
        }
        // Fifty writes of one long must not grow the main file: it stays under 60 bytes, and a
        // reopen reads the last value, 49.
        for (int i = 0; i < 50; i++) {
            kv.putLong("n", i);
        }
        File file = new File(dir, "kv.kvc");
        assertTrue(file.length() < 60);
        assertEquals(49L, new FastKV(dir, "kv", null).getAll().get("n"));

        byte[] bytes = Files.readAllBytes(file.toPath());
        // Flipping the lowest bit of the last byte damages the file; the store then opens with no
        // data instead of throwing.
        bytes[bytes.length - 1] ^= 1;
        Files.write(file.toPath(), bytes);
        assertTrue(new FastKV(dir, "kv", null).getAll().isEmpty());
    }
}
