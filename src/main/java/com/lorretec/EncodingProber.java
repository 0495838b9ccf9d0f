/*
 * Detects EUC-JP text by feeding bytes through a coding state machine. Each completed character
 * then goes to both a context analyzer and a character distribution analyzer. handleData can be
 * called on successive chunks, and lastBytes carries the final byte of one chunk into the next.
 * Confidence is the higher of the two analyzers' scores, and reset restores the detecting state
 * for a fresh run.
 */
package com.lorretec;

import java.util.Arrays;
import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.prober.CharsetProber;
import org.mozilla.universalchardet.prober.contextanalysis.EUCJPContextAnalysis;
import org.mozilla.universalchardet.prober.distributionanalysis.EUCJPDistributionAnalysis;
import org.mozilla.universalchardet.prober.statemachine.CodingStateMachine;
import org.mozilla.universalchardet.prober.statemachine.EUCJPSMModel;
import org.mozilla.universalchardet.prober.statemachine.SMModel;

/**
 * Prober for the multi-byte EUC-JP encoding.
 *
 */
public class EncodingProber extends CharsetProber {

    public static final SMModel smModel =
            new EUCJPSMModel();

    public CharsetProber.ProbingState state;

    public CodingStateMachine stateMachine;

    public EUCJPContextAnalysis contextAnalyzer;

    public EUCJPDistributionAnalysis distributionAnalyzer;

    /**
     * Index 0 holds the last byte of the previous chunk, and index 1 receives the first byte of
     * the current one.
     */
    public byte[] lastBytes;

    public EncodingProber() {
        stateMachine = new CodingStateMachine(smModel);
        contextAnalyzer = new EUCJPContextAnalysis();
        distributionAnalyzer = new EUCJPDistributionAnalysis();
        lastBytes = new byte[2];
        reset();
    }

    /**
     * get text encoding
     *
     * @return encoding
     */
    @Override
    public String getCharSetName() {
        return Constants.CHARSET_EUC_JP;
    }

    /**
     * get prober confidence
     *
     * @return confidence
     */
    @Override
    public float getConfidence() {
        return Math.max(contextAnalyzer.getConfidence(),
                distributionAnalyzer.getConfidence());
    }

    /**
     * get prober state
     *
     * @return prober state
     */
    @Override
    public CharsetProber.ProbingState getState() {
        return state;
    }

    /**
     * handle data
     *
     * @param buf buffer for
     *            encoding prober
     * @param offset buffer offset
     * @param length buffer length
     * @return prober result
     */
    @Override
    public CharsetProber.ProbingState handleData(
            byte[] buf, int offset, int length) {
        int maxPos = offset + length;
        int codingState;
        for (int i = offset; i < maxPos; i++) {
            codingState = stateMachine.nextState(buf[i]);
            // State codes 1 and 2 end probing at once as NOT_ME or FOUND_IT. On code 0 the current
            // character length is read and that character is handed to both analyzers.
            if (codingState == 1) {
                state = CharsetProber.ProbingState.NOT_ME;
                break;
            } else if (codingState == 2) {
                state = CharsetProber.ProbingState.FOUND_IT;
                break;
            } else if (codingState == 0) {
                int charLen = stateMachine.getCurrentCharLen();
                // A character completing at the chunk's first byte is analyzed from the two-byte
                // lastBytes buffer, which joins the previous chunk's final byte with this one.
                // Otherwise analysis starts at i - 1 in buf.
                if (i == offset) {
                    lastBytes[1] = buf[offset];
                    contextAnalyzer.handleOneChar(lastBytes,
                            0, charLen);
                    distributionAnalyzer.handleOneChar(lastBytes, 0, charLen);
                } else {
                    contextAnalyzer.handleOneChar(buf, i - 1,
                            charLen);
                    distributionAnalyzer.handleOneChar(
                            buf, i - 1,
                            charLen);
                }
            }
        }
        // Kept for the next call. This reads buf[maxPos - 1], so length must be at least one.
        lastBytes[0] = buf[maxPos - 1];
        if (state == CharsetProber.ProbingState.DETECTING) {
            // Decide early once enough characters were seen and confidence is high
            if (contextAnalyzer.gotEnoughData()
                    && getConfidence() > 0.95f) {
                state = CharsetProber.ProbingState.FOUND_IT;
            }
        }
        return state;
    }

    /**
     * reset prober stats
     */
    @Override
    public void reset() {
        stateMachine.reset();
        // State must return to DETECTING before new data, because handleData only checks for early
        // success while detecting.
        state = CharsetProber.ProbingState.DETECTING;
        contextAnalyzer.reset();
        distributionAnalyzer.reset();
        Arrays.fill(lastBytes, (byte) 0);
    }

    @Override
    public void setOption() {
    }
}
