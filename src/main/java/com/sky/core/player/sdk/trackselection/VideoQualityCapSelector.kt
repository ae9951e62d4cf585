package com.sky.core.player.sdk.trackselection

import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType
import app.playback.quality.VideoQualityCapListener

/**
 * Keeps the video quality caps requested from each origin and tells its listener the maximum video
 * quality they allow (the lowest bitrate and the lowest resolution across all origins).
 */
interface VideoQualityCapSelector {

    /** True while a listener is attached. */
    fun isEnabled(): Boolean

    /** Sets the cap of [origin], replacing the one it had; null removes it. */
    fun applyCap(cap: QualityCap?, origin: QualityRestrictionType)

    /** Attaches the listener; it gets the current maximum at once and every change after. */
    fun addListener(listener: VideoQualityCapListener)

    /** Detaches the listener and stops watching the network; the caps are kept. */
    fun destroy()
}
