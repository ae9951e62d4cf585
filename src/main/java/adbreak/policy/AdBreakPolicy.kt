/*
 * Sets the contract an addon fulfils to choose which ad breaks must play at playback start or
 * across a seek, and whether watched breaks are skipped.
 */
package adbreak.policy

import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.common.ovp.PlaybackType

interface AdBreakPolicy : Addon {
    fun getEnforcedBreaksForPlaybackStart(
        startTimeMS: Long,
        adBreaks: List<AdBreak>
    ): List<AdBreak>

    fun getEnforcedBreaksForSeeking(
        seekStartMs: Long,
        seekEndMS: Long,
        adBreaks: List<AdBreak>
    ): List<AdBreak>

    fun shouldSkipWatchedAdBreaks(playbackType: PlaybackType): Boolean
}
