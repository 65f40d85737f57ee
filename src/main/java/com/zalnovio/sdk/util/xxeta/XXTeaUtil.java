/*
 * Decrypts Base64 text with XXTEA. It unpacks the cipher bytes and the fixed 16-byte key into
 * little-endian int words, runs the decryption rounds on the words in place, then packs them back
 * to bytes, taking the last word as the true byte length. Any failure, from bad Base64 to a length
 * word out of range, ends in null.
 */
package com.zalnovio.sdk.util.xxeta;

import android.util.Base64;

import com.zalnovio.sdk.util.LogTool;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA (corrected block TEA) decryption of Base64 text. Key: the UTF-8 bytes of the key text,
 * cut or zero-padded to 16 bytes. Words are little-endian; the last word of the plain data holds
 * its length in bytes.
 */
public class XXTeaUtil {

    /**
     * The XXTEA round constant: the round sum starts at a multiple of it and drops by it each
     * round.
     */
    private static final int DELTA = 0x9E3779B9;

    /**
     * The decrypted UTF-8 text, or null when data is no valid cipher text for this key.
     */
    public static String decryptBase64StringToString(String data, String key) {
        try {
            byte[] cipher = Base64.decode(data, Base64.DEFAULT);
            byte[] plain = decrypt(cipher, key.getBytes(StandardCharsets.UTF_8));
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogTool.e("XXTeaUtil", e);
            return null;
        }
    }

    private static byte[] decrypt(byte[] data, byte[] key) {
        // Empty input decrypts to empty, which gives the empty string.
        if (data.length == 0) {
            return data;
        }
        return toByteArray(decrypt(toIntArray(data, false), toIntArray(fixKey(key), false)), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // Fewer than two words are returned unchanged.
        if (n < 1) {
            return v;
        }
        int p, e, y, z;
        // Round count: 8 words give n = 7 and q = 6 + 52 / 8 = 12.
        int q = 6 + 52 / (n + 1);
        int sum = q * DELTA;
        y = v[0];
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            // p is 0 here, so v[0] is mixed with the last word, which closes the ring.
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        // Keys longer than 16 bytes are cut; shorter ones are followed by zeros.
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i / 4 at bit 8 * (i % 4), so bytes 1, 2, 3, 4 give 0x04030201.
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // Three words give n = 8 once the length word is dropped, so the stored length must be
            // 5 to 8.
            if ((m < n - 3) || (m > n)) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
