package com.comcast.helio.api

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
     * Seeks to [positionInMillis]; an exact seek lands on that frame, otherwise the closest sync
     * frame is used, which is faster.
     */
    fun seek(positionInMillis: Long, exact: Boolean) {
        exoPlayer.setSeekParameters(if (exact) SeekParameters.EXACT else SeekParameters.CLOSEST_SYNC)
        exoPlayer.seekTo(positionInMillis)
    }

    /** Stops playback and frees the player and every event subscription. */
    fun release() {
        exoPlayer.release()
        eventSubscriptionManager.release()
    }
}
