/*
 * Converts a main-content position to a stitched position and seeks there, moving targets that
 * would replay a watched ad break. checkSeekPosition scans the breaks in list order, and the first
 * match wins; unwatched breaks never move the target.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.seek

import com.comcast.helio.api.HelioVideoEngine
import timeline.mainContentToStitchedPosition
import timerange.SeekableTimeRange
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.playerEngine.playerBase.isPreRoll
import com.sky.core.player.sdk.playerEngine.playerBase.isWatched
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import org.kodein.di.DI

internal class VodSeekControllerImpl(kodein: DI) : SeekControllerImpl(kodein) {

    // A seek landing in or just before a watched ad break is moved to just after that break
    private fun checkSeekPosition(
        seekPositionInMillis: Long,
        adBreaks: List<AdBreakData>,
    ): Long {
        for (data in adBreaks) {
            if (data.isWatched()) {
                val adStartTime = when (data) {
                    is AdBreakData.SSAIModified -> data.originalStartTime
                    is AdBreakData.Original -> data.startTime
                }
                val adClipEndTime = adStartTime + data.totalDuration
                when {
                    // Example: a watched pre-roll at 0 lasting 20000 sends any position up to
                    // 20000 to 21050.
                    data.isPreRoll() && seekPositionInMillis <= adClipEndTime -> {
                        return adClipEndTime + 1050L
                    }
                    // Other watched breaks only catch positions from 1050 before their start up to
                    // the start: a break at 60000 lasting 30000 sends 59000 to 91050, while 70000
                    // is left as is.
                    adStartTime - 1050L <= seekPositionInMillis &&
                        seekPositionInMillis <= adStartTime -> {
                        return adClipEndTime + 1050L
                    }
                }
            }
        }
        return seekPositionInMillis
    }

    override fun seekWithAdBreaks(
        player: HelioVideoEngine?,
        mainContentPositionInMillis: Long,
        exact: Boolean,
        adBreaks: List<AdBreakData>,
        currentSeekableTimeRange: SeekableTimeRange,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
        eventConsumer: List<PlayerEngineItemListener>,
    ) {
        // The check below compares positions against break start times, so it runs on the stitched
        // position, not the main-content one.
        val updatedPosition = mainContentToStitchedPosition(mainContentPositionInMillis, adBreaks)
        lastKnownPlayStateCallback(PlayerState.SEEKING)
        internalSeek(
            player = player,
            playerPositionInMillis = checkSeekPosition(updatedPosition, adBreaks),
            exact = exact,
            eventConsumer = eventConsumer,
        )
    }
}
