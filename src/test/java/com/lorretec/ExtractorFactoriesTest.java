/*
 * Checks each extractor factory here against media3's ExtractorsFactory contract: both
 * createExtractors overloads must return exactly one extractor of the expected class, and a new
 * instance on each call. It then runs the FLV factory's extractor's sniff on raw bytes to check
 * that it accepts an FLV header and rejects other data.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtractorFactoriesTest {

    @Test
    public void eachFactoryGivesOneFreshExtractorOfItsType() {
        // Each row pairs a factory with the class its extractor must have; the MP4 factory must
        // give the fragmented MP4 extractor.
        Object[][] cases = {
            {AdtsExtractorsFactory.ADTS_FACTORY, AdtsExtractor.class}, {Ac3ExtractorsFactory.INSTANCE, Ac3Extractor.class},
            {FlacExtractorsFactory.instance, FlacExtractor.class}, {FlvExtractorFactory.INSTANCE, FlvExtractor.class},
            {MatroskaExtractorsFactory.instance, MatroskaExtractor.class},
            {Mp4ExtractorsFactory.INSTANCE, FragmentedMp4Extractor.class}, {PsExtractorsFactory.INSTANCE, PsExtractor.class}
        };
        for (Object[] c : cases) {
            ExtractorsFactory factory = (ExtractorsFactory) c[0];
            Extractor[] first = factory.createExtractors();
            Extractor[] second = factory.createExtractors(Uri.parse("file:///a"), Collections.emptyMap());
            assertEquals(1, first.length);
            assertEquals(1, second.length);
            assertEquals(c[1], first[0].getClass());
            assertEquals(c[1], second[0].getClass());
            // Separate calls must not share one extractor, since extractors hold state while
            // reading.
            assertNotSame(first[0], second[0]);
        }
    }

    @Test
    public void flvExtractorSniffsAnFlvHeaderAndRefusesJunk() throws Exception {
        // The first array starts with the FLV signature and the text does not, so only the first
        // is accepted.
        assertTrue(sniff(new byte[] {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0}));
        assertFalse(sniff("not an flv file".getBytes()));
    }

    /**
     * Opens a byte-array source over the data and wraps it as extractor input from position 0 with
     * the data's length, so sniff sees only these bytes.
     */
    private static boolean sniff(byte[] data) throws Exception {
        ByteArrayDataSource source = new ByteArrayDataSource(data);
        source.open(new DataSpec(Uri.EMPTY));
        return FlvExtractorFactory.INSTANCE.createExtractors()[0].sniff(new DefaultExtractorInput(source, 0, data.length));
    }
}
