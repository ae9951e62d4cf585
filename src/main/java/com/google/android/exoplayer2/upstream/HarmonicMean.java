/*
 * Keeps a sliding window of at most maxSize positive samples together with the running sum of
 * their reciprocals. The harmonic mean is then the sample count divided by that sum.
 */
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;

public class HarmonicMean {

    public final int minSize;
    public final int maxSize;

    public final ArrayList<Long> values;
    public double sum;

    public HarmonicMean(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        sum = 0.0;
        values = new ArrayList<>();
    }

    public void add(long value) {
        if (value <= 0) return;

        if (values.size() == maxSize) {
            long first = values.remove(0);
            sum -= 1 / (double) first;
        }

        values.add(value);
        sum += 1 / (double) value;
    }

    /**
     * Returns unset until minSize samples exist; for example, samples 2 and 6 give a sum of 2/3
     * and a mean of 3.
     */
    public long calculate() {
        if (values.size() < minSize) return C.TIME_UNSET;

        return (long) (values.size() / sum);
    }

    public void reset() {
        values.clear();
        sum = 0.0;
    }
}
