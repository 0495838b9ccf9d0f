/*
 * Pairs a check of whether a source and video id apply with a resolve step that returns a parse
 * result.
 */
package com.lorretec;

import java.util.Map;

public interface SourceHandler {
    boolean matches(SourceParser.Source source, String vodId);
    SourceParser.Result

resolve(SourceParser.Source source,
                                 String id,
                                 Map<String, String> urlHeaders,
                                 Map<String, String> qualityHeaders);
}
