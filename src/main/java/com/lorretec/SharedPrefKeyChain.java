/*
 * Key chain for the crypto library that keeps a cipher key and a MAC key as Base64 strings in a
 * private SharedPreferences file, creating each from SecureRandom the first time it is needed. The
 * two getters cache a loaded key in a field behind a loaded flag and are synchronized with
 * destroyKeys, which zeroes the cached arrays and removes both stored entries, so the next request
 * makes new keys. IVs are fresh random bytes on every call and are never stored.
 */
package com.lorretec;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.keychain.KeyChain;

import java.security.SecureRandom;
import java.util.Arrays;

public class SharedPrefKeyChain implements KeyChain {
    public final CryptoConfig config;
    public final SharedPreferences prefs;
    public final SecureRandom random;

    public boolean cipherKeyLoaded;
    public byte[] cipherKey;

    public boolean macKeyLoaded;
    public byte[] macKey;

    public SharedPrefKeyChain(Context context, CryptoConfig config) {
        this.prefs =
                context.getSharedPreferences(
                        config == CryptoConfig.KEY_128 ? "crypto" : "crypto." + config, Context.MODE_PRIVATE);
        random = new SecureRandom();
        this.config = config;
    }

    /**
     * Returns the stored key decoded from Base64, or fills length random bytes and saves them with
     * a synchronous commit before returning; the length of a stored key is not checked against
     * length.
     */
    public final byte[] loadOrCreateKey(String preferenceKey, int length) {
        byte[] bytes = new byte[length];
        String existingKey = prefs.getString(preferenceKey, null);
        if (existingKey == null) {
            random.nextBytes(bytes);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(preferenceKey, Base64.encodeToString(bytes, Base64.DEFAULT));
            editor.commit();
        } else {
            bytes = Base64.decode(existingKey, Base64.DEFAULT);
        }
        return bytes;
    }

    @Override
    public synchronized void destroyKeys() {
        cipherKeyLoaded = false;
        macKeyLoaded = false;
        if (cipherKey != null) {
            Arrays.fill(cipherKey, (byte) 0);
        }
        if (macKey != null) {
            Arrays.fill(macKey, (byte) 0);
        }
        cipherKey = null;
        macKey = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("cipher_key");
        editor.remove("mac_key");
        editor.commit();
    }

    @Override
    public synchronized byte[] getCipherKey() {
        if (!cipherKeyLoaded) {
            cipherKey = loadOrCreateKey("cipher_key", config.keyLength);
        }
        cipherKeyLoaded = true;
        return cipherKey;
    }

    @Override
    public synchronized byte[] getMacKey() {
        if (!macKeyLoaded) {
            // 512 bits divided by 8 bits per byte gives a 64-byte MAC key.
            macKey = loadOrCreateKey("mac_key", 512 / Byte.SIZE);
        }
        macKeyLoaded = true;
        return macKey;
    }

    @Override
    public byte[] getNewIV() {
        byte[] bytes = new byte[config.ivLength];
        random.nextBytes(bytes);
        return bytes;
    }
}
