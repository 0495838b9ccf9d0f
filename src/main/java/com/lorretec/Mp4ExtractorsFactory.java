/*
 * Shared factory that makes one fragmented MP4 extractor per call, whatever URI or response
 * headers are given. Media read through it is parsed only as fragmented MP4.
 */
package com.lorretec;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;

import java.util.Map;

public final class Mp4ExtractorsFactory implements ExtractorsFactory {
    public static final Mp4ExtractorsFactory INSTANCE = new Mp4ExtractorsFactory();

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI-and-headers overload defers to the no-argument overload.
        return createExtractors();
    }

    @Override
    public final Extractor[] createExtractors() {
        // Each call builds a new extractor instead of reusing one.
        FragmentedMp4Extractor fragmentedMp4Extractor = new FragmentedMp4Extractor();
        return new Extractor[]{fragmentedMp4Extractor};
    }
}
