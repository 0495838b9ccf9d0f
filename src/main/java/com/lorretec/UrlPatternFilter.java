/*
 * Decides whether a URL is allowed by regex rules held in two static maps keyed by host. Each host
 * maps to groups of patterns. A group matches when every pattern in it is found somewhere in the
 * tested string, and a host matches when any of its groups does. The primary check falls back to
 * the "*" entry for hosts with no entry of their own; the secondary check refuses unlisted hosts.
 */
package com.lorretec;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class UrlPatternFilter {
    public static final HashMap<String, ArrayList<ArrayList<String>>> primaryPatterns = new HashMap<>();
    public static final HashMap<String, ArrayList<ArrayList<String>>> secondaryPatterns = new HashMap<>();

    /**
     * An unknown host, an empty list, and null or empty groups never match. Patterns are compiled
     * anew on each call.
     */
    public static boolean matchesSecondary(String host, final String url) {
        ArrayList<ArrayList<String>> groups = secondaryPatterns.containsKey(host) ? secondaryPatterns.get(host) : null;
        boolean shouldAllow = false;

        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                boolean groupAllow = groups.get(i) != null && groups.get(i).size() > 0;

                if (groupAllow) {
                    for (int j = 0; j < groups.get(i).size(); j++) {
                        // find looks for a match anywhere in the string, so the pattern ads
                        // matches /x/ads/1. The concatenation turns a null pattern into the text
                        // null.
                        if (!Pattern.compile("" + groups.get(i).get(j)).matcher(url).find()) {
                            groupAllow = false;
                            break;
                        }
                    }
                }
                if (groupAllow) {
                    shouldAllow = true;
                    break;
                }
            }
        }
        return shouldAllow;
    }

    /**
     * The host comes from url, but the patterns are run against def. An empty or null def returns
     * true at once; otherwise an empty map or a null url returns false.
     */
    public static boolean isPrimaryUrlAllowed(String url, String def) {
        try {
            boolean forceAllow = TextUtils.isEmpty(def);

            if (!primaryPatterns.isEmpty() && !forceAllow && url != null) {
                Uri uri = Uri.parse(url);
                ArrayList<ArrayList<String>> elements = primaryPatterns.containsKey(uri.getHost()) ? primaryPatterns.get(uri.getHost()) : null;

                if (elements != null) {
                    forceAllow = matchesPrimary(uri.getHost(), def);
                } else {
                    // A host with no entry of its own uses the "*" entry.
                    forceAllow = matchesPrimary("*", def);
                }
            }
            return forceAllow;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies the same group rule as matchesSecondary, over the primary map.
     */
    public static boolean matchesPrimary(String host, final String url) {
        ArrayList<ArrayList<String>> groups = primaryPatterns.containsKey(host) ? primaryPatterns.get(host) : null;
        boolean shouldAllow = false;

        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                boolean groupAllow = groups.get(i) != null && groups.get(i).size() > 0;

                if (groupAllow) {
                    for (int j = 0; j < groups.get(i).size(); j++) {
                        if (!Pattern.compile("" + groups.get(i).get(j)).matcher(url).find()) {
                            groupAllow = false;
                            break;
                        }
                    }
                }
                if (groupAllow) {
                    shouldAllow = true;
                    break;
                }
            }
        }
        return shouldAllow;
    }

    /**
     * Runs the same pattern test against def as the primary check. An empty def is not an
     * automatic pass here, and hosts with no entry are refused with no "*" fallback.
     */
    public static boolean isSecondaryUrlAllowed(String url, String def) {
        boolean allowAll = false;

        try {
            if (!secondaryPatterns.isEmpty() && url != null) {
                Uri uri = Uri.parse(url);
                ArrayList<ArrayList<String>> elements = secondaryPatterns.containsKey(uri.getHost()) ? secondaryPatterns.get(uri.getHost()) : null;

                if (elements != null) {
                    allowAll = matchesSecondary(uri.getHost(), def);
                }
            }
            return allowAll;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
