/*
 * Wraps a media3 Timeline and precomputes each period's span within its window as a range.
 * Equality and hashing go through the wrapped timeline alone.
 */
package app.offset

import androidx.media3.common.Timeline
import androidx.media3.common.Timeline.Period

/**
 * Wrapper class to provide convenience API around a [Timeline].
 */
class AdTimeline(private val timeline: Timeline) {
    /**
     * A single Period object is filled again for each index during init.
     */
    private val period: Period = Period()
    val periodRanges: List<LongRange>

    init {
        val periods: MutableList<LongRange> = ArrayList()
        for (i in 0 until timeline.getPeriodCount()) {
            timeline.getPeriod(i, period)
            val start = period.positionInWindowUs
            val end = start + period.durationUs
            // Range ends are inclusive: a period at 10_000_000 lasting 5_000_000 gives
            // 10_000_000..15_000_000.
            periods.add(LongRange(start, end))
        }
        periodRanges = periods
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdTimeline) {
            return false
        }
        if (this.timeline != other.timeline) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return timeline.hashCode()
    }

    override fun toString(): String {
        return "HelioHacksTimeline(timeline=$timeline)"
    }
}
