/*
 * Checks whether any ad break in a list starts or ends within a window just after or just before a
 * playhead position, and returns false for both checks when the position is null.
 */
@file:JvmName("AdBreakDataKt")

package com.sky.core.player.sdk.common

import com.sky.core.player.addon.common.ads.AdBreakData

internal fun List<AdBreakData>.areAdBreaksImminent(currentPosition: Long?, threshold: Long): Boolean {
    val currentTime = currentPosition ?: return false
    return any { adBreak -> adBreak.isWithin(currentTime, currentTime + threshold) }
}

internal fun List<AdBreakData>.areAdBreaksRecent(currentPosition: Long?, threshold: Long): Boolean {
    val currentTime = currentPosition ?: return false
    return any { adBreak ->
        val windowStart = currentTime - threshold
        // With position 100 and threshold 30 the window is 70..100 inclusive, so a break starting
        // at 50 that lasts 25 ends at 75 and counts as recent.
        adBreak.isWithin(windowStart, currentTime)
    }
}

// True when the ad break starts or ends inside [start, end].
private fun AdBreakData.isWithin(start: Long, end: Long): Boolean {
    val playheadRange = start..end

    return playheadRange.contains(startTime) || playheadRange.contains(startTime.plus(totalDuration))
}
