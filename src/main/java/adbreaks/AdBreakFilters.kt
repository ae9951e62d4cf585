package adbreaks

import ads.model3.AdBreak
import kotlin.math.abs

/** How far, in milliseconds, the ads' durations may add up away from the break's total and still count as full. */
private const val FULL_BREAK_DELTA_MILLIS = 10

/**
 * The breaks that can be turned into playable ad breaks: those that hold ads and have a positive
 * total duration and, unless [onlyFullBreaks] is false, whose ads fill the whole break. Eager; the
 * order is kept.
 */
fun List<AdBreak>.mapAdDataByAdBreaks(onlyFullBreaks: Boolean = true): List<AdBreak> = filter { adBreak ->
    adBreak.totalDuration > 0 &&
        adBreak.ads.isNotEmpty() &&
        (!onlyFullBreaks || abs(adBreak.ads.sumOf { it.duration } - adBreak.totalDuration) <= FULL_BREAK_DELTA_MILLIS)
}
