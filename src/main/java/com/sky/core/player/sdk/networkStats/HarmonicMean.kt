/*
 * Keeps at most maxSize positive samples, evicting the oldest first, with a running reciprocal sum
 * so the harmonic mean needs no rescan; every method locks on the sample list.
 */
package com.sky.core.player.sdk.networkStats

internal class HarmonicMean(
    private val minSize: Int,
    private val maxSize: Int,
) {
    private var sum: Double = 0.0
    private val values = ArrayList<Long>()

    fun add(value: Long) {
        synchronized(values) {
            // Zero and negative samples are ignored, which also keeps 1/value finite.
            if (value <= 0) {
                return@synchronized
            } else if (values.size == maxSize) {
                val removedValue = values.removeAt(0)
                sum -= 1.0 / removedValue.toDouble()
            }

            values.add(value)
            sum += 1.0 / value.toDouble()
        }
    }

    fun calculate(): Long? {
        synchronized(values) {
            // Too few samples give null; samples 2 and 4 give 2 / 0.75 ≈ 2.67, truncated to 2.
            return if (values.size < minSize) {
                null
            } else {
                (values.size / sum).toLong()
            }
        }
    }

    fun reset() {
        synchronized(values) {
            values.clear()
            sum = 0.0
        }
    }
}
