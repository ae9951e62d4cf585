/*
 * Turns a requested live position into a seek inside the seekable window, which is widened a
 * minute back from the reported start. The position is either clamped to that window or, when -1
 * is passed, taken from the player. It is then resolved against the ad breaks, and a target inside
 * a break is moved off it. Positions handed to internalSeek are relative to the widened start.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.seek

import com.comcast.helio.api.HelioVideoEngine
import timeline.resolveStitchedTimelineEntry
import timerange.SeekableTimeRange
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import org.kodein.di.DI

internal class LiveSeekControllerImpl(kodein: DI) : SeekControllerImpl(kodein) {

    override fun seekWithAdBreaks(
        player: HelioVideoEngine?,
        mainContentPositionInMillis: Long,
        exact: Boolean,
        adBreaks: List<AdBreakData>,
        currentSeekableTimeRange: SeekableTimeRange,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
        eventConsumer: List<PlayerEngineItemListener>,
    ) {
        // Seeking is allowed up to a minute before the start of the reported range
        val start = currentSeekableTimeRange.start - 60000L
        val end = currentSeekableTimeRange.end
        // Throws IllegalStateException when the widened range is inverted, so no seek is issued.
        check(end >= start) {
            "Seekable Time Range Start ($start) cannot be after Seekable Time Range End ($end)"
        }
        // -10 flags that no position was requested; any clamped position gives a relative value of
        // zero or more, so the two cannot collide.
        val relative = if (mainContentPositionInMillis == -1L) {
            -10L
        } else {
            // Example: a range of 100000..500000 gives bounds of 40000..500000, so 600000 becomes
            // 500000, a relative value of 460000.
            val clamped = when {
                mainContentPositionInMillis > end -> end
                mainContentPositionInMillis < start -> start
                else -> mainContentPositionInMillis
            }
            clamped - start
        }
        val stitchedTimelineEntry = stitchedTimelinePool.remove()
        // Without a requested position the current player position is used, falling back to the range end
        val targetPosition = if (relative == -10L) {
            // The player's position is relative to start, so start is added back; an unset or
            // absent position falls back to the live end.
            player?.let { it.playerControls.currentPosition }
                ?.takeIf { isPositionValid(it) }
                ?.let { it + start }
                ?: end
        } else {
            relative + start
        }
        resolveStitchedTimelineEntry(
            stitchedTimelineEntry,
            adBreaks,
            targetPosition,
            false
        )
        stitchedTimelinePool.offer(stitchedTimelineEntry)
        val item = if (stitchedTimelineEntry.isInAdBreak) stitchedTimelineEntry.advert?.adBreak else null
        if (item != null) {
            val originalStartTime = when (item) {
                is AdBreakData.SSAIModified -> item.originalStartTime
                is AdBreakData.Original -> item.startTime
            }
            // Example: a break at 200000 lasting 30000 with range end 500000 gives 230000, sent as
            // 190000 when start is 40000; a break ending at or after the range end is sought to
            // its start instead.
            val seekPos = if (originalStartTime + item.totalDuration < currentSeekableTimeRange.end) {
                originalStartTime + item.totalDuration
            } else {
                originalStartTime
            }
            lastKnownPlayStateCallback(PlayerState.SEEKING)
            internalSeek(player, seekPos - start, true, eventConsumer)
        } else {
            lastKnownPlayStateCallback(PlayerState.SEEKING)
            // The worked-out target is converted back to a position relative to start.
            internalSeek(player, targetPosition - start, exact, eventConsumer)
        }
    }

    // Long.MIN_VALUE + 1 marks an unset position
    private fun isPositionValid(value: Long): Boolean =
        value != -9223372036854775807L
}
