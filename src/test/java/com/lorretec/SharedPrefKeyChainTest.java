/*
 * Checks that keys created by a SharedPrefKeyChain are found again by a second chain on the same
 * context, so they persist across instances. After destroyKeys the chain returns different keys.
 * Two IVs drawn in a row must also differ.
 */
package com.lorretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.facebook.crypto.CryptoConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefKeyChainTest {
    @Test
    public void keepsKeysUntilDestroyed() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefKeyChain chain = new SharedPrefKeyChain(context, CryptoConfig.KEY_256);
        // Cloned so that the check after destroyKeys compares against the values read here,
        // whatever the chain later does with the arrays it returned.
        byte[] cipher = chain.getCipherKey().clone();
        byte[] mac = chain.getMacKey().clone();
        assertEquals(CryptoConfig.KEY_256.keyLength, cipher.length);
        // For KEY_256 the MAC key is expected to be 64 bytes, whatever the cipher key length is.
        assertEquals(64, mac.length);
        // The second instance must read the stored keys rather than generate new ones, so its
        // arrays equal the first chain's.
        SharedPrefKeyChain again = new SharedPrefKeyChain(context, CryptoConfig.KEY_256);
        assertArrayEquals(cipher, again.getCipherKey());
        assertArrayEquals(mac, again.getMacKey());

        chain.destroyKeys();
        assertFalse(Arrays.equals(cipher, chain.getCipherKey()));
        assertFalse(Arrays.equals(mac, chain.getMacKey()));
        // Each getNewIV call must yield a fresh value, so two calls in a row never match.
        assertFalse(Arrays.equals(chain.getNewIV(), chain.getNewIV()));
    }
}
