/*
 * Works out where a session should start by merging the caller's requested position with a stored
 * bookmark and adjusting the result for ad breaks. It returns a copy of the options with only
 * startPositionInMilliseconds replaced.
 */
package com.sky.core.player.sdk.sessionController

import adtiming.AdPositionCalculator
import ads.model3.AdBreak
import ads.model3.AdPositionType
import app.player3.SessionOptions

private fun resolveBookmarkPosition(
    bookMarkPosition: Long?,
    sessionOptionPosition: Long?,
    adBreakData: List<AdBreak>
): Long? {
    // The options position wins over the bookmark, and null comes back when both are null. For
    // example, options 5000 with bookmark 9000 resolves from 5000, while null options with
    // bookmark 0 take the zero branch.
    return (sessionOptionPosition ?: bookMarkPosition)?.let { requestedBookmarkPosition ->
        // Starting from the beginning goes to the pre-roll break when there is one
        if (requestedBookmarkPosition == 0L) {
            // If no pre-roll break exists, or its startTime is null, position 0 falls back to the
            // same estimate used for non-zero positions.
            adBreakData.firstOrNull { it.positionWithinStream?.type == AdPositionType.PreRoll }?.startTime
                ?: AdPositionCalculator.getEstimatedPositionWithoutAd(adBreakData, requestedBookmarkPosition)
        } else {
            AdPositionCalculator.getEstimatedPositionWithoutAd(adBreakData, requestedBookmarkPosition)
        }
    }
}

internal fun createSessionOptions(
    bookMarkPosition: Long?,
    sessionOptions: SessionOptions,
    adBreakData: List<AdBreak>
): SessionOptions {
    return sessionOptions.copy(
        startPositionInMilliseconds = resolveBookmarkPosition(
            bookMarkPosition,
            sessionOptions.startPositionInMilliseconds,
            adBreakData
        )
    )
}
