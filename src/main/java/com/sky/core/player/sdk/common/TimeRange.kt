/*
 * Checks whether any ad break starts or ends inside a window just ahead of or just behind the
 * current position.
 */
package com.sky.core.player.sdk.common

import ads.model3.AdBreak

/**
 * A null position or an empty list gives false. The window is inclusive: position 1000 and
 * threshold 500 check 1000..1500, so a break starting at 900 with duration 200 ends at 1100 and
 * returns true.
 */
fun List<AdBreak>.isInRangeAhead(currentPosition: Long?, threshold: Long): Boolean {
    if (currentPosition == null || this.isEmpty()) {
        return false
    }

    for (adBreak in this) {
        if (overlapsRange(adBreak, currentPosition, currentPosition + threshold)) {
            return true
        }
    }
    return false
}

/**
 * Runs the same test over the window from currentPosition minus threshold to currentPosition;
 * position 1000 with threshold 500 checks 500..1000.
 */
fun List<AdBreak>.isInRangeBehind(currentPosition: Long?, threshold: Long): Boolean {
    if (currentPosition == null || this.isEmpty()) {
        return false
    }

    for (adBreak in this) {
        if (overlapsRange(adBreak, currentPosition - threshold, currentPosition)) {
            return true
        }
    }
    return false
}

/**
 * A break counts only if its start, or its end computed as startTime plus totalDuration, falls
 * inside the inclusive range.
 */
private fun overlapsRange(adBreak: AdBreak, start: Long, end: Long): Boolean {
    return (start..end).contains(adBreak.startTime) ||
            (start..end).contains(adBreak.startTime + adBreak.totalDuration)
}
