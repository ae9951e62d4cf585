/*
 * Holds an optional start time and duration in seconds and derives the end time from them.
 * Companion helpers turn raw numbers into non-zero Long values or null.
 */
package app.model

import java.util.concurrent.TimeUnit

class SleTimestamps(
    private val startTimeInSeconds: Long?,
    private val durationInSeconds: Long?,
) {
    /**
     * Zero counts as missing here. Start 100 and duration 30 give 130, but a null or 0 in either
     * gives null.
     */
    val endTimeInSeconds: Long? = if (startTimeInSeconds != null && startTimeInSeconds != 0L && durationInSeconds != null && durationInSeconds != 0L) {
        startTimeInSeconds + durationInSeconds
    } else {
        null
    }

    /**
     * Equality and hashing use only the two inputs, since endTimeInSeconds follows from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }

        if (other !is SleTimestamps) { return false }

        if (this.startTimeInSeconds != other.startTimeInSeconds) { return false }

        if (this.durationInSeconds != other.durationInSeconds) { return false }

        return true
    }

    override fun hashCode(): Int {
        var result = startTimeInSeconds?.hashCode() ?: 0
        result = 31 * result + (durationInSeconds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "SleTimestamps(startTimeInSeconds=$startTimeInSeconds, durationInSeconds=$durationInSeconds)"

    companion object {
        fun Number?.nonZeroLongOrNull(): Long? {
            if (this == null) return null
            // toLong truncates, so 2.7 becomes 2, while 0.4 becomes 0 and returns null.
            val long = this.toLong()
            return if (long != 0L) long else null
        }

        fun Number?.millisToSecondsOrNull(): Long? {
            if (this == null) return null
            val long = this.toLong()
            // Only whole seconds are kept, so 1500 ms gives 1 and 999 ms gives 0, which returns
            // null.
            val secs = TimeUnit.MILLISECONDS.toSeconds(long)
            return if (secs != 0L) secs else null
        }
    }
}
