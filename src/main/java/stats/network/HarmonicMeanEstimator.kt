/*
 * Keeps the latest maxSize positive samples and a running sum of their reciprocals, all under a
 * lock on the list.
 */
package stats.network

class HarmonicMeanEstimator(private val minSize: Int, private val maxSize: Int) {
    private var reciprocalSum = 0.0

    private val samples = mutableListOf<Long>()

    fun addSample(value: Long): Unit = synchronized(samples) {
        // Zero and negative values are dropped, so no reciprocal divides by zero.
        if (value <= 0) return
        if (samples.size == maxSize) {
            val removeAt = samples.removeAt(0)
            reciprocalSum -= 1.0 / removeAt
        }

        samples.add(value)
        reciprocalSum += 1.0 / value
    }

    // Harmonic mean of the kept samples, or null until minSize samples were added.
    fun estimate(): Long? = synchronized(samples) {
        if (samples.size < minSize) {
            return null
        }
        // With samples 2 and 6, reciprocalSum is 0.5 + 0.1667 = 0.6667, and 2 / 0.6667 gives 3.
        return (samples.size / reciprocalSum).toLong()
    }

    fun reset() = synchronized(samples) {
        samples.clear()
        reciprocalSum = 0.0
    }
}
