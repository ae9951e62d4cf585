/*
 * Turns ad playback positions into quartile events and passes them to a callback supplied by the
 * caller. onPlaybackPosition keeps the last two quartiles as state and fires only when the
 * quartile changes, so it expects repeated calls for one ad. The completion methods fire
 * VIEWED_TO_COMPLETION directly and leave that state untouched.
 */
package app.ads.tracking

import com.sky.core.player.addon.common.ads.AdData as Ad
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import com.sky.core.player.addon.common.ads.Quartile as AdQuartile
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData

class QuartileTracker(private val durationMs: Long) {
    private var currentQuartile: AdQuartile = AdQuartile.UNKNOWN
    private var previousQuartile: AdQuartile = AdQuartile.UNKNOWN

    private fun quartileFor(adPositionMs: Long): AdQuartile {
        // The ranges share their bounds and the first match wins. With durationMs 20000, a
        // position of 10000 gives 0.5, which maps to FIRST_QUARTILE. Progress below 0.25 or above
        // 1.0 gives UNKNOWN, as does a zero duration, which yields NaN or infinity.
        val progress = adPositionMs.toDouble() / durationMs
        return when {
            progress in 0.25..0.5 -> AdQuartile.FIRST_QUARTILE
            progress in 0.5..0.75 -> AdQuartile.MID_POINT
            progress in 0.75..1.0 -> AdQuartile.THIRD_QUARTILE
            else -> AdQuartile.UNKNOWN
        }
    }

    fun reportCompletion(
        callback: (AdQuartile, CompanionAdData, CompanionAdBreakData) -> Unit,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ) {
        callback.invoke(AdQuartile.VIEWED_TO_COMPLETION, adData, adBreak)
    }

    fun reportCompletionForAd(
        callback: (AdQuartile, Ad, AdBreak) -> Unit,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        callback.invoke(AdQuartile.VIEWED_TO_COMPLETION, adData, adBreak)
    }

    fun onPlaybackPosition(
        adPosition: Long,
        callback: (AdQuartile, Ad, AdBreak) -> Unit,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        previousQuartile = currentQuartile
        currentQuartile = quartileFor(adPosition)

        // Any change fires, including a drop back to UNKNOWN, such as a position past the
        // duration.
        if (currentQuartile != previousQuartile) {
            callback.invoke(currentQuartile, adData, adBreak)
        }
    }
}
