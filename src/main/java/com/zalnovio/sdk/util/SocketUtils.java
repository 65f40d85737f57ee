package com.zalnovio.sdk.util;

/**
 * Byte helpers of the socket frames.
 */
public class SocketUtils {

    /**
     * Big-endian: 18 gives {0, 0, 0, 18}.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Big-endian: {0, 0, 0, 18} gives 18.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /**
     * The frame body's transform, keyed by two header bytes: byte i is XORed with k1 + (i + 1) * k2.
     * Applying it again gives the original bytes back.
     */
    public static byte[] encodeBody(byte[] body, byte k1, byte k2) {
        if (body == null) {
            return null;
        }
        byte[] out = new byte[body.length];
        for (int i = 0; i < body.length; i++) {
            out[i] = (byte) (body[i] ^ (k1 + (i + 1) * k2));
        }
        return out;
    }
}
