package com.lorretec;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ts.PsExtractor;

import java.util.Map;

/**
 * Factory that always yields exactly one PsExtractor.
 */
public final class PsExtractorsFactory implements ExtractorsFactory {

    public static final PsExtractorsFactory INSTANCE = new PsExtractorsFactory();

    public final Extractor[] createExtractors() {
        return new Extractor[]{new PsExtractor()};
    }

    /**
     * The variant that takes a URI and a map hands back the no-argument
     * variant's extractor.
     */
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }
}
