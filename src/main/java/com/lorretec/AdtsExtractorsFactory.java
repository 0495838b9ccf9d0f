/*
 * Supplies Media3 with one ADTS extractor through a shared factory instance, so media sources
 * built with it parse only ADTS streams.
 */
package com.lorretec;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ts.AdtsExtractor;

public final class AdtsExtractorsFactory
        implements ExtractorsFactory {
    public static final AdtsExtractorsFactory ADTS_FACTORY;

    @Override
    public final Extractor[] createExtractors() {
        // A new extractor is built on each call, because extractors keep parsing state and can't
        // be shared between sources.
        return new Extractor[]{new AdtsExtractor()};
    }

    static {
        AdtsExtractorsFactory adtsExtractorsFactory = new AdtsExtractorsFactory();
        ADTS_FACTORY = adtsExtractorsFactory;
    }
}
