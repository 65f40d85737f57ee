/*
 * Checks that bits are appended high bit first, packed into bytes with zero padding at the end,
 * and combined bit by bit by xor.
 */
package bitarray;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitArrayTest {

  @Test
  public void appendsBitsHighFirstAndPacksThemIntoBytes() {
    BitArray a = new BitArray();
    a.appendBits(0xA5, 8);
    a.appendBits(0x3, 2);
    assertEquals(10, a.getSize());
    assertEquals(2, a.getSizeInBytes());
    assertTrue(a.getBit(0));
    assertFalse(a.getBit(1));
    byte[] out = new byte[2];
    a.toBytes(0, out, 0, 2);
    // 0xA5 followed by the bits 11 gives 10100101 11000000, which is 0xA5 then 0xC0.
    assertArrayEquals(new byte[] {(byte) 0xA5, (byte) 0xC0}, out);

    BitArray b = new BitArray();
    b.appendBits(0xFF, 8);
    b.appendBits(0x1, 2);
    a.xor(b);
    a.toBytes(0, out, 0, 2);
    // 0xA5 xor 0xFF is 0x5A, and the second byte's bits 11 xor 01 give 10, padded to 0x80.
    assertArrayEquals(new byte[] {(byte) 0x5A, (byte) 0x80}, out);
  }
}
