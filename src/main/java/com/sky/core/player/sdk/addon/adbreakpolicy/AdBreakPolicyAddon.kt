/*
 * Contract for an addon that picks which ad breaks must play after a seek or a non-zero playback
 * start, and whether watched breaks are skipped for a playback type.
 */
package com.sky.core.player.sdk.addon.adbreakpolicy

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.ovp.PlaybackType

public interface AdBreakPolicyAddon : Addon {
    public fun getEnforcedBreaksForSeeking(
        seekStartMs: Long,
        seekEndMS: Long,
        adBreaks: List<AdBreakData>
    ): List<AdBreakData>

    public fun getEnforcedBreaksForPlaybackStart(
        startTimeMS: Long,
        adBreaks: List<AdBreakData>
    ): List<AdBreakData>

    public fun shouldSkipWatchedAdBreaks(playbackType: PlaybackType): Boolean
}
