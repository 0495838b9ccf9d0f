/*
 * Tests the charset detector on encoded Chinese text, encoded Japanese text, a byte order mark and
 * empty input. It also checks that two hand-written state machine models step through every
 * two-byte start exactly like the library's own models.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.mozilla.universalchardet.prober.statemachine.CodingStateMachine;
import org.mozilla.universalchardet.prober.statemachine.ISO2022JPSMModel;
import org.mozilla.universalchardet.prober.statemachine.SJISSMModel;
import org.mozilla.universalchardet.prober.statemachine.SMModel;

public class CharsetDetectorTest {
    private final List<String> reported = new ArrayList<>();

    /**
     * Feeds the whole array in one call, then asks for the high-byte result; the name goes to
     * reported through the callback and is also read back from the charset field.
     */
    private String detect(byte[] bytes) {
        CharsetDetector detector = new CharsetDetector(reported::add);
        detector.handleData(bytes, 0, bytes.length);
        detector.resolveHighByteCharset();
        return detector.charset;
    }

    @Test
    public void detectsChineseJapaneseAndByteOrderMark() {
        String chinese = "中华人民共和国成立于一九四九年，首都北京。这是一段用于检测编码的中文文字，内容比较长。";
        // GBK-encoded text is expected to be named GB18030.
        assertEquals("GB18030", detect((chinese + chinese).getBytes(Charset.forName("GBK"))));
        String japanese = "日本語の文章です。これは文字コードを判定するために使います。ひらがなとカタカナも入れています。";
        assertEquals("EUC-JP", detect((japanese + japanese).getBytes(Charset.forName("EUC-JP"))));
        // The marker bytes are copied into a six-byte array with a at index 3, and the result must
        // be UTF-8.
        byte[] bom = Arrays.copyOf(Utf8Bom.UTF8_BOM, 6);
        bom[3] = 'a';
        assertEquals("UTF-8", detect(bom));
        // Empty input gives null and triggers no callback, which is why reported holds only three
        // names.
        assertNull(detect(new byte[0]));
        assertEquals(Arrays.asList("GB18030", "EUC-JP", "UTF-8"), reported);
    }

    @Test
    public void codecTablesRunLikeTheLibraryModels() {
        assertSameMachine(new TableCodec(), new ISO2022JPSMModel());
        assertSameMachine(new ShiftJisSMModel(), new SJISSMModel());
    }

    private static void assertSameMachine(SMModel copy, SMModel library) {
        assertEquals(library.getName(), copy.getName());
        CodingStateMachine a = new CodingStateMachine(copy);
        CodingStateMachine b = new CodingStateMachine(library);
        // All 65536 pairs of first and second byte are tried from a reset state, comparing the
        // state after each byte and then the character length.
        for (int first = 0; first < 256; first++) {
            for (int second = 0; second < 256; second++) {
                a.reset();
                b.reset();
                assertEquals(b.nextState((byte) first), a.nextState((byte) first));
                assertEquals(b.nextState((byte) second), a.nextState((byte) second));
                assertEquals(b.getCurrentCharLen(), a.getCurrentCharLen());
            }
        }
    }
}
