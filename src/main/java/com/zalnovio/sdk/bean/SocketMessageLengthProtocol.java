package com.zalnovio.sdk.bean;

import java.nio.ByteBuffer;

/**
 * Frame cutting for SocketMessageProtocol frames: a fixed 14-byte header (cmd 2, header 4,
 * msgId 4, body length 4, big-endian) with the body after it.
 */
public class SocketMessageLengthProtocol {

    public static final int HEADER_LENGTH = 14;

    /**
     * The frame already carries its body length, so it goes out as SocketMessageProtocol built it
     * (the heartbeat matcher reads cmd at the frame's first byte).
     */
    public byte[] pack(byte[] data) {
        return data;
    }

    public int getHeaderLength() {
        return HEADER_LENGTH;
    }

    /**
     * The body length at offset 10 of a frame's header.
     */
    public int getBodyLength(byte[] header) {
        return ByteBuffer.wrap(header).getInt(10);
    }
}
