/*
 * Builds the Shift_JIS state machine model that SMModel runs, from three public tables.
 * STATE_TABLE_A, passed first, has 32 rows of eight entries, one for each byte value 0x00 to 0xFF,
 * and its values stay within 0 to 4. That fits the six classes given as the class factor.
 * STATE_TABLE_B has 24 entries, four rows for the six classes. CLASS_TABLE has one entry per class
 * and goes in SMModel's per-class table slot.
 */
package com.lorretec;

import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.prober.statemachine.SMModel;

public class ShiftJisSMModel extends SMModel {

	public static int[] STATE_TABLE_A = { StateMachineModel.row(1, 1, 1, 1, 1, 1, 1, 1),
			StateMachineModel.row(1, 1, 1, 1, 1, 1, 0, 0), StateMachineModel.row(1, 1, 1, 1, 1, 1, 1, 1),
			StateMachineModel.row(1, 1, 1, 0, 1, 1, 1, 1), StateMachineModel.row(1, 1, 1, 1, 1, 1, 1, 1),
			StateMachineModel.row(1, 1, 1, 1, 1, 1, 1, 1), StateMachineModel.row(1, 1, 1, 1, 1, 1, 1, 1),
			StateMachineModel.row(1, 1, 1, 1, 1, 1, 1, 1), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 1), StateMachineModel.row(3, 3, 3, 3, 3, 3, 3, 3),
			StateMachineModel.row(3, 3, 3, 3, 3, 3, 3, 3), StateMachineModel.row(3, 3, 3, 3, 3, 3, 3, 3),
			StateMachineModel.row(3, 3, 3, 3, 3, 3, 3, 3), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2), StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2),
			StateMachineModel.row(2, 2, 2, 2, 2, 2, 2, 2), StateMachineModel.row(3, 3, 3, 3, 3, 3, 3, 3),
			StateMachineModel.row(3, 3, 3, 3, 3, 4, 4, 4), StateMachineModel.row(4, 4, 4, 4, 4, 4, 4, 4),
			StateMachineModel.row(4, 4, 4, 4, 4, 0, 0, 0) };

	/**
	 * Values here run from 0 to 3; 24 entries divided by the class factor of 6 gives four rows.
	 */
	public static int[] STATE_TABLE_B = { StateMachineModel.row(1, 0, 0, 3, 1, 1, 1, 1),
											StateMachineModel.row(1, 1, 1, 1, 2, 2, 2, 2),
											StateMachineModel.row(2, 2, 1, 1, 0, 0, 0, 0) };

	public static int[] CLASS_TABLE = { 0x00, 0x01, 0x01, 0x02, 0x00, 0x00 };

	public ShiftJisSMModel() {
		super(new StateMachineModel(3, 7, 2, 0x0000000F, STATE_TABLE_A), 6,
				new StateMachineModel(3, 7, 2, 0x0000000F, STATE_TABLE_B), CLASS_TABLE, Constants.CHARSET_SHIFT_JIS);
	}

}
