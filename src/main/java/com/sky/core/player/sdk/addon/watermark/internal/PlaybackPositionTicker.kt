/*
 * Declares a ticker that reports playback positions for a playout until stopped, using offsets
 * supplied from outside.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import app.playout.PlayoutResponse

internal interface PlaybackPositionTicker {
    fun start(playoutResponse: PlayoutResponse, tick: (Long) -> Unit)
    fun setReplayOffsetMs(offsetMs: Long)
    fun setLiveOffsetMs(offsetMs: Long)
    fun stop()
}
