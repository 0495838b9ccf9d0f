/*
 * Supplies a media3 extractor factory that only ever yields a FlacExtractor, so every stream it
 * serves is parsed as FLAC.
 */
package com.lorretec;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;

import java.util.List;
import java.util.Map;

public final class FlacExtractorsFactory implements ExtractorsFactory {

    public static final FlacExtractorsFactory instance = new FlacExtractorsFactory();

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new FlacExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        // The URI and headers are ignored, and each call gets a fresh extractor.
        return createExtractors();
    }
}
