/*
 * Wraps a caller-supplied byte array and an offset into it as an Allocation, with no copying and
 * no bounds checks.
 */
package com.google.android.exoplayer2.upstream;

public final class MemoryAllocation implements Allocation {

  public final byte[] data;
  public final int offset;

  public MemoryAllocation(byte[] data, int offset) {
    this.data = data;
    this.offset = offset;
  }

  @Override
  public byte[] data() {
    return data;
  }

  @Override
  public int offset() {
    return offset;
  }
}
