/*
 * Extractor factory that always returns a single new MatroskaExtractor, whatever URI or response
 * headers are passed in.
 */
package com.lorretec;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;

import java.util.Map;

public final class MatroskaExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new MatroskaExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    /**
     * The factory holds no state, so one shared instance can serve every caller.
     */
    public static final MatroskaExtractorsFactory instance = new MatroskaExtractorsFactory();
}
