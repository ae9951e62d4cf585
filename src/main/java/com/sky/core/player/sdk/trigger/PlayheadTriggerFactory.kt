/*
 * Turns ad break data into playhead triggers. Breaks with no ads get triggers that tell listeners
 * the break started or ended. Fully watched breaks get a trigger that seeks the player past the
 * break, with padding on both sides.
 */
package com.sky.core.player.sdk.trigger

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener

internal object PlayheadTriggerFactory {
    fun getEmptyAdBreakTriggers(
        isLive: Boolean,
        listeners: List<PlayerEngineItemListener>,
        adBreaks: List<AdBreakData>
    ): List<PlayheadTrigger> = adBreaks
        .filter { it.ads.isEmpty() }
        .flatMap { adBreak ->
            mutableListOf<PlayheadTrigger>().apply {
                // A live break with no positive cueDuration gets no trigger at all. Any other
                // break gets a start trigger, and a live one also gets an end trigger. For
                // example, a live break with a null cueDuration yields nothing, while a VOD break
                // yields only the start trigger.
                if (!(isLive && !hasNonZeroCueDuration(adBreak))) {
                    add(adBreak.toVodEmptyAdBreakTrigger(isLive, listeners))
                    if (isLive) {
                        add(adBreak.toLinearEmptyAdBreakTrigger(listeners))
                    }
                }
            }
        }

    fun getSkipAdPlayheadTrigger(playerEngineItem: PlayerEngineItem?, adBreak: AdBreakData): PlayheadTrigger? {
        // A break with no ads passes this check, since all() is true on an empty list.
        if (!adBreak.ads.all { it.status == AdStatus.Watched }) {
            return null
        }

        val skipAdPaddingDuration = SkipAdPlayheadTrigger.AD_SKIP_PADDING_DURATION_MS
        val startTime = adBreak.startTime

        // For example, with startTime 10000 and totalDuration 30000, the trigger fires at 8950 and
        // seeks to 41050. A null engine item makes the action do nothing.
        return SkipAdPlayheadTrigger(startTime - skipAdPaddingDuration) {
            playerEngineItem?.playerSeek(
                startTime + adBreak.totalDuration + skipAdPaddingDuration,
                true
            )
        }
    }

    /**
     * A null cueDuration counts as zero.
     */
    private fun hasNonZeroCueDuration(adBreak: AdBreakData): Boolean = adBreak.cueDuration?.let { it > 0 } ?: false

    /**
     * The end position is cueDuration if set, otherwise totalDuration, added to stitchedStartTime.
     */
    private fun AdBreakData.toLinearEmptyAdBreakTrigger(listeners: List<PlayerEngineItemListener>) =
        EmptyAdBreakPlayheadTrigger(
            stitchedStartTime + (cueDuration ?: totalDuration)
        ) {
            listeners.forEach {
                it.onPeiAdBreakEnded(this)
            }
        }

    private fun AdBreakData.toVodEmptyAdBreakTrigger(isLive: Boolean, listeners: List<PlayerEngineItemListener>) =
        EmptyAdBreakPlayheadTrigger(
            stitchedStartTime
        ) {
            listeners.forEach {
                it.onPeiAdBreakStarted(this)
                // For live breaks, the end is reported by the separate linear trigger.
                if (!isLive) {
                    it.onPeiAdBreakEnded(this)
                }
            }
        }
}
