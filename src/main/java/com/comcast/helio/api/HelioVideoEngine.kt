package com.comcast.helio.api

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import com.comcast.helio.subscription.EventSubscriptionManager

/**
 * One playback engine: the ExoPlayer that plays the media plus the subscription manager its
 * events are published on. Built by [HelioVideoEngineBuilder].
 */
class HelioVideoEngine(
    val exoPlayer: ExoPlayer,
    val eventSubscriptionManager: EventSubscriptionManager,
) {
    /** The transport controls and position queries of the engine. */
    val playerControls: Player
        get() = exoPlayer

    /** Playhead position in milliseconds. */
    val position: Long
        get() = exoPlayer.currentPosition

    /** Length of the media in milliseconds, or C.TIME_UNSET while unknown. */
    val duration: Long
        get() = exoPlayer.duration

    /** Output volume, 0 (silent) to 1 (full). */
    var volume: Float
        get() = exoPlayer.volume
        set(value) {
            exoPlayer.volume = value
        }

    /** Position up to which media is buffered, in milliseconds. */
    val bufferedPosition: Long
        get() = exoPlayer.bufferedPosition

    /**
     * Seeks to [positionInMillis]; an exact seek lands on that frame, a non-exact one on the
     * closest sync frame, which is faster; null keeps the seek parameters last used.
     */
    fun seek(positionInMillis: Long, exact: Boolean?) {
        if (exact != null) {
            exoPlayer.setSeekParameters(if (exact) SeekParameters.EXACT else SeekParameters.CLOSEST_SYNC)
        }
        exoPlayer.seekTo(positionInMillis)
    }

    /** Stops playback and frees the player and every event subscription. */
    fun release() {
        exoPlayer.release()
        eventSubscriptionManager.release()
    }

    /** Playhead position in milliseconds (the same as [position]; JVM name kept apart from its getter). */
    @JvmName("positionMs")
    fun getPosition(): Long = position

    /** Seeks to [positionInMillis] with the seek parameters last used. */
    fun seekTo(positionInMillis: Long) = seek(positionInMillis, null)

    /** The seekable window in player positions (ms), its length and the media duration. */
    data class Status(val start: Long, val end: Long, val duration: Long, val seekableWindowMs: Long)

    /** The current window's seekable range: from 0 to the window's length (0 while unknown). */
    val status: Status
        get() {
            val windowMs = exoPlayer.duration.takeIf { it != C.TIME_UNSET } ?: 0L
            return Status(0L, windowMs, windowMs, windowMs)
        }
}
