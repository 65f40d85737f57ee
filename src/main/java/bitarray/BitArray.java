/*
 * A growable sequence of bits packed into int words, least significant bit first: bit i sits in
 * word i/32 at position i%32. Appends grow the backing array as needed. toBytes reads the bits
 * back out high bit first within each byte, while xor, equals and hashCode work on whole words.
 */
package bitarray;

import java.util.Arrays;

public final class BitArray implements Cloneable {

  /**
   * Count of appended bits; the array may hold more words than this needs.
   */
  private int size;
  private int[] bits;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  private void ensureCapacity(int size) {
    // bits.length << 5 is the capacity in bits, so 2 words hold 64. Growth is to exactly the words
    // needed, so single appends reallocate each time a word fills.
    if (size > bits.length << 5) {
      int[] newBits = wordsForBits(size);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  private static int[] wordsForBits(int size) {
    // Rounds up: 33 bits need (33+31)/32 = 2 words.
    return new int[(size + 31) / 32];
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      // size & 0x1F is size % 32 for non-negative size, so bit 37 sets bit 5 of word 1.
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  public void appendBitArray(BitArray other) {
    int otherSize = other.size;
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      appendBit(other.getBit(i));
    }
  }

  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      // The highest of the low numBits bits goes first: value 5 with numBits 3 appends 1, 0, 1.
      // Bits above numBits are ignored.
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    // Whole arrays are compared, so the same bits held in backing arrays of different lengths are
    // not equal.
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public BitArray clone(){
    return new BitArray(bits.clone(), size);
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }


  /**
   * @param i bit to get
   * @return true iff bit i is set
   */
  public boolean getBit(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public int getSize() {
    return size;
  }

  public int getSizeInBytes() {
    // Rounded up: 9 bits need 2 bytes.
    return (size + 7) / 8;
  }

  public void toBytes(int bitOffset, byte[] array, int offset, int numBytes) {
    for (int i = 0; i < numBytes; i++) {
      int theByte = 0;
      for (int j = 0; j < 8; j++) {
        if (getBit(bitOffset)) {
          // The first bit read fills the byte's high bit, the reverse of the order within words.
          theByte |= 1 << (7 - j);
        }
        bitOffset++;
      }
      array[offset + i] = (byte) theByte;
    }
  }

  /**
   * @param otherArray array that contains same number of bits as this one
   */
  public void xor(BitArray otherArray) {
    if (size != otherArray.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      // The last int could be incomplete (i.e. not have 32 bits in
      // it) but there is no problem since 0 XOR 0 == 0.
      bits[i] ^= otherArray.bits[i];
    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + size / 8 + 1);
    for (int i = 0; i < size; i++) {
      // A space comes before every group of eight bits, the first included.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
