/*
 * Supplies a fixed state-machine model for the universalchardet detector, handing SMModel two
 * packed tables wrapped in StateMachineModel, a factor of 10, a ten-entry zero table and the
 * ISO-2022-JP charset name. All three arrays are public, static and non-final, so they are shared
 * by every instance and any change to them alters every model built afterward.
 */
package com.lorretec;

import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.prober.statemachine.SMModel;

public class TableCodec extends SMModel {

    /**
     * Thirty-two packed rows of eight values give 256 entries; the whole second half holds only 2.
     */
    public static int[] stateTable = {
            StateMachineModel.pack(2, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 2, 2),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 1, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 7, 0, 0, 0),
            StateMachineModel.pack(3, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(6, 0, 4, 0, 8, 0, 0, 0),
            StateMachineModel.pack(0, 9, 5, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 0, 0, 0, 0, 0, 0),

            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 2, 2),

    };

    /**
     * Nine packed rows of eight values give 72 entries, wrapped with the same four
     * StateMachineModel arguments as stateTable.
     */
    public static int[] symbolTable = {
            StateMachineModel.pack(0, 3, 1, 0, 0, 0, 0, 0),
            StateMachineModel.pack(0, 0, 1, 1, 1, 1, 1, 1),
            StateMachineModel.pack(1, 1, 1, 1, 2, 2, 2, 2),
            StateMachineModel.pack(2, 2, 2, 2, 2, 2, 1, 1),
            StateMachineModel.pack(1, 5, 1, 1, 1, 4, 1, 1),
            StateMachineModel.pack(1, 1, 1, 6, 2, 1, 2, 1),
            StateMachineModel.pack(1, 1, 1, 1, 1, 1, 2, 2),
            StateMachineModel.pack(1, 1, 1, 2, 1, 1, 1, 1),
            StateMachineModel.pack(1, 1, 1, 1, 2, 1, 0, 0),
    };

    /**
     * Has one entry per position of the factor 10 passed to SMModel, so its length must change
     * along with that factor.
     */
    public static int[] zeroTable = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * stateTable goes into SMModel's first argument and symbolTable into its third, so swapping
     * them would change which table the detector uses for each role.
     */
    public TableCodec() {
        super(
                new StateMachineModel(3, 7, 2, 15, stateTable),
                10,
                new StateMachineModel(3, 7, 2, 15, symbolTable),
                zeroTable,
                Constants.CHARSET_ISO_2022_JP
        );
    }

}
