/*
 * Supplies extractors for AC-3 media. Both overloads return a one-element array holding a new
 * Ac3Extractor, so every call gets its own extractor instance.
 */
package com.lorretec;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ts.Ac3Extractor;

import java.util.Map;

public final class Ac3ExtractorsFactory implements ExtractorsFactory {
    /**
     * The factory holds no state, so this one shared instance serves every caller.
     */
    public static final Ac3ExtractorsFactory INSTANCE = new Ac3ExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new Ac3Extractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri and response headers are not needed: the no-argument overload answers.
        return createExtractors();
    }
}
