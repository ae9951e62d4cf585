/*
 * Seeks the player to a main-content position after converting it into a player position around ad
 * breaks. When the target lands in a watermarked pre-roll, or in the short window just before a
 * watermarked break starts, the target is moved past that break. seekToMainContent reports
 * SEEKING, findSkipPosition picks the final position, and the inherited seekPlayer performs the
 * seek.
 */
package app.seek

import ads.model3.AdBreak
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.hasWaterMark
import com.sky.core.player.sdk.playerEngine.playerBase.isPreRoll
import org.kodein.di.DI
import playback.PlaybackClock
import player.PlayerControl
import position.ContentPositionMapper

internal class AdBreakSeekController(kodein: DI) : BaseSeekController(kodein) {
    override fun seekToMainContent(
        player: PlayerControl,
        mainContentPositionInMillis: Long,
        exact: Boolean,
        adBreaks: List<AdBreak>,
        currentSeekableTimeRange: PlaybackClock,
        lastKnownPlayStateCallback: (PlaybackState) -> Unit,
        eventConsumer: List<PlayerEventListener>,
    ) {
        val playheadPositionInMillis = ContentPositionMapper.toPlayerPosition(adBreaks, mainContentPositionInMillis)

        // SEEKING is reported before seekPlayer runs, so state observers see it ahead of the
        // listeners' SEEKING event.
        lastKnownPlayStateCallback(PlaybackState.SEEKING)

        seekPlayer(player, findSkipPosition(playheadPositionInMillis, adBreaks), exact, eventConsumer)
    }

    /**
     * Moves the position past a watermarked ad break when seeking into a pre-roll or to just before an ad break starts.
     * The returned position lies [MAGICAL_AD_MILLI_OFFSET] beyond the end of the ad break.
     */
    private fun findSkipPosition(playheadPositionInMillis: Long, adBreaks: List<AdBreak>): Long = adBreaks.firstNotNullOfOrNull {
        if (!it.hasWaterMark()) return@firstNotNullOfOrNull null

        val adStartTimeSpan = when (it) {
            is AdBreak.SSAIModified -> it.originalStartTime
            is AdBreak.Original -> it.startTime
        }

        val maximumEndBufferMillis = adStartTimeSpan + it.totalDuration

        // Example: a watermarked, non-pre-roll break starting at 30000 with totalDuration 20000
        // and a playhead of 29500 falls in 28950..30000, giving 51050. The first matching break in
        // list order wins, and with no match the playhead is returned unchanged.
        when {
            it.isPreRoll() && playheadPositionInMillis <= maximumEndBufferMillis -> {
                maximumEndBufferMillis + MAGICAL_AD_MILLI_OFFSET
            }

            adStartTimeSpan - MAGICAL_AD_MILLI_OFFSET <= playheadPositionInMillis &&
                playheadPositionInMillis <= adStartTimeSpan -> {
                maximumEndBufferMillis + MAGICAL_AD_MILLI_OFFSET
            }

            else -> null
        }
    } ?: playheadPositionInMillis

    private companion object {
        const val MAGICAL_AD_MILLI_OFFSET = 1050L
    }
}
