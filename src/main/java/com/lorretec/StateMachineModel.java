package com.lorretec;

import org.mozilla.universalchardet.prober.statemachine.PkgInt;

/**
 * A juniversalchardet state-machine table of 4-bit entries, eight packed in each int.
 */
public class StateMachineModel extends PkgInt {
    public StateMachineModel(int indexShift, int shiftMask, int bitShift, int unitMask, int[] data) {
        super(indexShift, shiftMask, bitShift, unitMask, data);
    }

    /** Packs eight 4-bit entries, the first in the lowest bits. */
    public static int pack(int a, int b, int c, int d, int e, int f, int g, int h) {
        return pack4bits(a, b, c, d, e, f, g, h);
    }

    /** Same as pack. */
    public static int row(int a, int b, int c, int d, int e, int f, int g, int h) {
        return pack4bits(a, b, c, d, e, f, g, h);
    }
}
