/*
 * Supplies one shared extractor factory that yields a new FLV extractor per call and ignores the
 * URI and response headers.
 */
package com.lorretec;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flv.FlvExtractor;

import java.util.Map;

public final class FlvExtractorFactory implements ExtractorsFactory {
    public static final FlvExtractorFactory INSTANCE = new FlvExtractorFactory();

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // The URI-aware overload hands back the no-argument overload's extractors.
        return createExtractors();
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Because a fresh extractor is built on each call, two returned arrays never share an
        // extractor instance.
        FlvExtractor extractor = new FlvExtractor();
        return new Extractor[]{extractor};
    }
}
