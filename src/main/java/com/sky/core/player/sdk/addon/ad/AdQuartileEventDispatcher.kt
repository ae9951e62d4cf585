package com.sky.core.player.sdk.addon.ad

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.Quartile

/**
 * This class is designed to track what quartile the dispatcher is currently in.
 * It works out the change between the previous playback position, and the latest playback position.
 * The position from must cross over 25%, 50%, 75% or 100% of the duration in order to send an event to the listener.
 */

internal class AdQuartileEventDispatcher(val duration: Long) {

    private var previousQuartile: Quartile = Quartile.UNKNOWN

    private var currentQuartile: Quartile = Quartile.UNKNOWN

    fun dispatchEventOnce(
        adPosition: Long,
        callback: (Quartile, AdData, AdBreakData) -> Unit,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // Keeping the previous value lets a quartile fire once per entry; going back to UNKNOWN
        // and re-entering fires it again.
        previousQuartile = currentQuartile
        currentQuartile = getQuartileFor(position = adPosition)

        // Changes into UNKNOWN are reported to the callback too.
        if (currentQuartile != previousQuartile) {
            callback(currentQuartile, adData, adBreak)
        }
    }

    fun dispatchCompletionEvent(
        callback: (Quartile, AdData, AdBreakData) -> Unit,
        adData: AdData,
        adBreak: AdBreakData
    ) = callback(Quartile.VIEWED_TO_COMPLETION, adData, adBreak)

    fun dispatchCompanionCompletionEvent(callback: (Quartile, CompanionAdData, CompanionAdBreakData) -> Unit,
                                         adData: CompanionAdData,
                                         adBreak: CompanionAdBreakData) {
        callback(Quartile.VIEWED_TO_COMPLETION, adData, adBreak)
    }

    /**
     * Determines the correct quartile for position within the ad content.
     *
     * @param position in milliseconds of where the ad content is.
     *
     * @return an [Quartile] for the given position.
     */

    private fun getQuartileFor(position: Long): Quartile {
        // A zero duration yields NaN or infinity here, which falls through to UNKNOWN. With
        // duration 30000 and position 9000, progress is 0.3, giving FIRST_QUARTILE.
        val progress = position.toDouble() / duration.toDouble()

        return when {
            // Ranges are closed and checked in order, so exactly 0.5 counts as FIRST_QUARTILE and
            // exactly 0.75 as MID_POINT; progress below 0.25 or above 1.0 gives UNKNOWN.
            progress in (0.25..0.5) -> Quartile.FIRST_QUARTILE
            progress in (0.5..0.75) -> Quartile.MID_POINT
            progress in (0.75..1.0) -> Quartile.THIRD_QUARTILE
            else -> Quartile.UNKNOWN
        }
    }
}
