/*
 * Checks under Robolectric that PlayerStateSupplier's get yields a state with device volume 3
 * raised to 4, while the state handed in keeps 3.
 */
package androidx.media3.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateSupplierTest {

    @Test
    public void suppliesTheStateWithDeviceVolumeOneHigherAndKeepsTheHeldOne() {
        SimpleBasePlayer.State state = new SimpleBasePlayer.State.Builder().setDeviceVolume(3).build();
        assertEquals(4, ((SimpleBasePlayer.State) new PlayerStateSupplier(state).get()).deviceVolume);
        assertEquals(3, state.deviceVolume);
    }
}
