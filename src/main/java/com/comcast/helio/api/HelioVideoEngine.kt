package com.comcast.helio.api

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import com.comcast.helio.subscription.EventSubscriptionManager
import androidx.media3.common.Format
import com.comcast.helio.track.AudioTrack
import com.comcast.helio.track.AudioTrackInfo
import com.comcast.helio.track.TextTrack
import com.comcast.helio.track.TextTrackInfo
import com.comcast.helio.track.TrackData
import com.comcast.helio.track.TrackProvider
import com.comcast.helio.track.VideoTrack
import com.comcast.helio.track.VideoTrackInfo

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

    /** The engine's tracks, read from the player's current tracks on each call. */
    val trackProvider: TrackProvider = object : TrackProvider {
        /** Every track of [type] with whether it is selected. */
        private fun <T> tracksOf(type: Int, build: (Format, TrackData) -> T): List<Pair<T, Boolean>> =
            exoPlayer.currentTracks.groups.filter { it.type == type }.flatMap { group ->
                (0 until group.length).map { i -> build(group.getTrackFormat(i), TrackData(group.mediaTrackGroup, i)) to group.isTrackSelected(i) }
            }

        private fun video() = tracksOf<VideoTrack>(C.TRACK_TYPE_VIDEO) { format, data -> VideoTrackInfo(format, data) }
        private fun audio() = tracksOf<AudioTrackInfo>(C.TRACK_TYPE_AUDIO) { format, data -> AudioTrackInfo(format, data, false) }
        private fun text() = tracksOf<TextTrack>(C.TRACK_TYPE_TEXT) { format, data -> TextTrackInfo(format, data) }

        override val videoTrack: VideoTrack? get() = video().firstOrNull { it.second }?.first
        override val videoTracks: List<VideoTrack> get() = video().map { it.first }
        override val selectedAudioTrack: AudioTrack? get() = audio().firstOrNull { it.second }?.first
        override val defaultAudioTrack: AudioTrack?
            get() = audio().map { it.first }.firstOrNull { it.format.selectionFlags and C.SELECTION_FLAG_DEFAULT != 0 }
        override val audioTracks: List<AudioTrack> get() = audio().map { it.first }
        override val selectedTextTrack: TextTrack? get() = text().firstOrNull { it.second }?.first
        override val textTracks: List<TextTrack> get() = text().map { it.first }
    }
}
