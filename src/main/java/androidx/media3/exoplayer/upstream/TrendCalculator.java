/*
 * Holds a SparseArray created with capacity 50 and records that capacity; it has no methods.
 */
package androidx.media3.exoplayer.upstream;

import android.util.SparseArray;

public class TrendCalculator {

  public final SparseArray samples;
  public final int capacity;

  public TrendCalculator() {
    this.samples = new SparseArray(50);
    this.capacity = 50;
  }
}
