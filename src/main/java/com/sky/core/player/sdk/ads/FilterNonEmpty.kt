package com.sky.core.player.sdk.ads

import com.sky.core.player.addon.common.ads.AdBreakData
import kotlin.math.abs

/**
 * Remove any [AdBreakData] items where there are no ads or the total duration is not positive.
 *
 * If this function is invoked on a `List<AdBreakData>` instance, the elements are evaluated
 * immediately.
 * This operation is *eager*.
 *
 * @param onlyFullBreaks Keep only ad breaks whose ads' durations add up to the break's
 * total duration. Default true.
 *
 * @return New list containing the non-empty [AdBreakData] instances.
 *
 */
fun List<AdBreakData>.filterNonEmpty(onlyFullBreaks:Boolean = true) = filter {
    // Breaks with no ads or a non-positive duration are always dropped; onlyFullBreaks=false keeps
    // partial breaks.
    it.totalDuration > 0 && it.ads.isNotEmpty() && (!onlyFullBreaks || it.isFull())
}

/**
 * @return false if it is only a partial description of the Ad break
 */

fun AdBreakData.isFull(): Boolean =
    abs(ads.sumOf { it.duration } - totalDuration) <= MAX_FULL_BREAK_CHECK_DELTA_MILLIS

/**
 * Tolerance in milliseconds: ads summing to 29995 pass against a 30000 total, 29989 does not.
 */
const val MAX_FULL_BREAK_CHECK_DELTA_MILLIS = 10
