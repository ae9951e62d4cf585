package com.sky.core.player.sdk.debug.stats

/**
 * One playback sample for the debug overlay: the last known playhead position, null before the
 * player reported one.
 */
internal data class PlaybackData(val playheadPositionMs: Long? = null) : Data()
