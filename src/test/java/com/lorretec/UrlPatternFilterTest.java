/*
 * Tests UrlPatternFilter's static pattern maps, which map a page host, or "*", to groups of
 * regular expressions. The primary test shows a requested URL passing when every pattern of one
 * group is found in it. The maps are static and shared by every test, so their entries are removed
 * after each one.
 */
package com.lorretec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlPatternFilterTest {
    /**
     * Builds the list-of-groups shape the maps hold, copying each array into its own mutable
     * ArrayList.
     */
    private static ArrayList<ArrayList<String>> groups(String[]... groups) {
        ArrayList<ArrayList<String>> list = new ArrayList<>();
        for (String[] group : groups) {
            list.add(new ArrayList<>(Arrays.asList(group)));
        }
        return list;
    }

    @After
    public void clear() {
        // The maps outlive a test in the same JVM, so clearing both keeps one test's hosts from
        // matching in the next.
        UrlPatternFilter.primaryPatterns.clear();
        UrlPatternFilter.secondaryPatterns.clear();
    }

    @Test
    public void matchesWhenEveryPatternOfOneGroupIsFound() {
        UrlPatternFilter.primaryPatterns.put("v.example.com",
                groups(new String[] {"\\.m3u8", "token="}, new String[] {"\\.mp4$"}));
        UrlPatternFilter.primaryPatterns.put("*", groups(new String[] {"\\.flv"}));
        String page = "http://v.example.com/play";
        // The first group needs both "\\.m3u8" and "token=", so the URL without a token on the
        // next line fails even though ".m3u8" is found.
        assertTrue(UrlPatternFilter.isPrimaryUrlAllowed(page, "http://cdn.net/a.m3u8?token=1"));
        assertFalse(UrlPatternFilter.isPrimaryUrlAllowed(page, "http://cdn.net/a.m3u8"));
        // Passes through the second group alone: "\\.mp4$" is the only pattern it needs.
        assertTrue(UrlPatternFilter.isPrimaryUrlAllowed(page, "http://cdn.net/a.mp4"));
        // other.org has no entry of its own, so the "*" groups apply: ".flv" passes, while ".mp4",
        // listed only under v.example.com, is refused on the next line.
        assertTrue(UrlPatternFilter.isPrimaryUrlAllowed("http://other.org/", "http://cdn.net/a.flv"));
        assertFalse(UrlPatternFilter.isPrimaryUrlAllowed("http://other.org/", "http://cdn.net/a.mp4"));
        // An empty requested URL is allowed.
        assertTrue(UrlPatternFilter.isPrimaryUrlAllowed(page, ""));

        UrlPatternFilter.secondaryPatterns.put("v.example.com", groups(new String[] {"ad\\d"}));
        assertTrue(UrlPatternFilter.isSecondaryUrlAllowed(page, "http://cdn.net/ad1.ts"));
        // The secondary map has no "*" entry here, so a page host without an entry is refused.
        assertFalse(UrlPatternFilter.isSecondaryUrlAllowed("http://other.org/", "http://cdn.net/ad1.ts"));
        // "ad(" is not a valid regular expression; the check returns false for it rather than
        // throwing.
        UrlPatternFilter.secondaryPatterns.put("v.example.com", groups(new String[] {"ad("}));
        assertFalse(UrlPatternFilter.isSecondaryUrlAllowed(page, "http://cdn.net/ad(.ts"));
    }
}
