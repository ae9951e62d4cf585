/*
 * Seeks to a main-content position within a seekable range widened by 60000 ms at its start, and
 * redirects the seek when the resulting playhead falls inside an ad break. The position is clamped
 * into that range and the rolling seek state is updated with it. An ad break found there moves the
 * target to the break's end or start, and positions passed to seekPlayer are relative to the range
 * start.
 */
package app.seek

import ads.model3.AdBreak
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import org.kodein.di.DI
import playback.PlaybackClock
import player.PlayerControl
import position.ContentPositionMapper

internal class PlayheadSeekController(kodein: DI) : BaseSeekController(kodein) {
    override fun seekToMainContent(
        player: PlayerControl,
        mainContentPositionInMillis: Long,
        exact: Boolean,
        adBreaks: List<AdBreak>,
        currentSeekableTimeRange: PlaybackClock,
        lastKnownPlayStateCallback: (PlaybackState) -> Unit,
        eventConsumer: List<PlayerEventListener>,
    ) {
        val seekableRange = PlaybackClock(
            currentSeekableTimeRange.startInMillis - 60000L,
            currentSeekableTimeRange.endInMillis,
        )
        val durationOfContent = if (mainContentPositionInMillis == -1L) {
            // -10 marks that no main content position was requested.
            -10L
        } else {
            seekableRange.clamp(mainContentPositionInMillis) - seekableRange.startInMillis
        }
        // Example: a seekable range 100000..400000 widens to 40000..400000, so a request for
        // 150000 gives durationOfContent 110000 and playhead 150000.
        val playheadPositionInMillis = if (durationOfContent == -10L) {
            // Fall back to the player's current position, or to the end of the seekable range.
            player?.getCurrentPosition()?.takeIf { it.isTimeSet() }?.plus(seekableRange.startInMillis) ?: seekableRange.endInMillis
        } else {
            durationOfContent + seekableRange.startInMillis
        }

        seekStateQueue.let { seekQueue ->
            val seekState = ContentPositionMapper.update(seekQueue.remove(), adBreaks, playheadPositionInMillis)
            seekQueue.offer(seekState)
            seekState.adPosition?.adBreak
        }?.let { adBreak ->
            val adStartTimeSpan = when (adBreak) {
                is AdBreak.SSAIModified -> adBreak.originalStartTime
                is AdBreak.Original -> adBreak.startTime
            }

            // Example: a break starting at 140000 with totalDuration 30000 ends at 170000, before
            // 400000, so the player seeks exactly to 130000. A break running to or past the range
            // end seeks to its start instead.
            val safeContentPlaheadPositionInMillis = if (adBreak.totalDuration + adStartTimeSpan < seekableRange.endInMillis) {
                // The ad break ends inside the seekable range, so seek past its end.
                adStartTimeSpan + adBreak.totalDuration
            } else {
                adStartTimeSpan
            }

            lastKnownPlayStateCallback(PlaybackState.SEEKING)

            seekPlayer(player, safeContentPlaheadPositionInMillis - seekableRange.startInMillis, true, eventConsumer)
        } ?: run {
            lastKnownPlayStateCallback(PlaybackState.SEEKING)
            seekPlayer(player, durationOfContent + 0, exact, eventConsumer)
        }
    }

    private fun Long.isTimeSet() = this != -9223372036854775807L
}
