/*
 * Holds one immutable snapshot of a playback session: the item and its options, user, session and
 * asset metadata, the playout response, a time pair, bitrate, dropped frames, frame rate and audio
 * track. Builder collects values through chained setters, each of which stores its argument and
 * returns the same Builder. build() then copies the current values into a new instance, and any
 * field never set stays null or zero.
 */
package app.drarovan

import app.metadata.model.VideoMetadata
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import com.sky.core.player.sdk.common.AudioTrackMetaData

/**
 * All reference fields are nullable and the three numeric fields default to zero in the Builder,
 * so a reader cannot tell a bitrate, dropped-frame count or frame rate set to zero from one never
 * set.
 */
data class DraroVanAddonCache(
        val sessionItem: PlaybackItem?,
        val sessionOptions: SessionOptions?,
        val userMetadata: UserMetadata?,
        val sessionMetadata: SessionMetadata?,
        val playoutResponse: PlayoutResponse?,
        val assetMetadata: VideoMetadata?,
        val currentTime: Pair<Long, Long>?,
        val bitrateBps: Int,
        val droppedFrames: Int,
        val frameRate: Float,
        val audioTrack: AudioTrackMetaData?,
) {
    /**
     * Builder is a data class, so copy() can fork a partly filled builder; each build() returns a
     * new instance, but referenced objects are passed through, not copied.
     */
    data class Builder(
            private var sessionItem: PlaybackItem? = null,
            private var sessionOptions: SessionOptions? = null,
            private var userMetadata: UserMetadata? = null,
            private var sessionMetadata: SessionMetadata? = null,
            private var playoutResponse: PlayoutResponse? = null,
            private var assetMetadata: VideoMetadata? = null,
            private var currentTime: Pair<Long, Long>? = null,
            private var bitrateBps: Int = 0,
            private var droppedFrames: Int = 0,
            private var frameRate: Float = 0.0f,
            private var audioTrack: AudioTrackMetaData? = null,
    ) {

        /**
         * Unlike setSessionOptions, this takes a non-null argument, so once set, sessionItem
         * cannot be cleared back to null; setSessionMetadata and setPlayoutResponse behave the
         * same way.
         */
        fun setSessionItem(sessionItem: PlaybackItem): Builder {
            this.sessionItem = sessionItem
            return this
        }

        fun setSessionOptions(sessionOptions: SessionOptions?): Builder {
            this.sessionOptions = sessionOptions
            return this
        }

        fun setUserMetadata(userMetadata: UserMetadata?): Builder {
            this.userMetadata = userMetadata
            return this
        }

        fun setSessionMetadata(sessionMetadata: SessionMetadata): Builder {
            this.sessionMetadata = sessionMetadata
            return this
        }

        fun setPlayoutResponse(playoutResponse: PlayoutResponse): Builder {
            this.playoutResponse = playoutResponse
            return this
        }

        fun setAssetMetadata(assetMetadata: VideoMetadata?): Builder {
            this.assetMetadata = assetMetadata
            return this
        }

        /**
         * The pair is stored as given, with no check on either value or their order.
         */
        fun setCurrentTime(currentTime: Pair<Long, Long>?): Builder {
            this.currentTime = currentTime
            return this
        }

        fun setBitrateBps(bitrateBps: Int): Builder {
            this.bitrateBps = bitrateBps
            return this
        }

        fun setDroppedFrames(droppedFrames: Int): Builder {
            this.droppedFrames = droppedFrames
            return this
        }

        fun setFrameRate(frameRate: Float): Builder {
            this.frameRate = frameRate
            return this
        }

        fun setAudioTrack(audioTrack: AudioTrackMetaData?): Builder {
            this.audioTrack = audioTrack
            return this
        }

        /**
         * Arguments are positional, so they must follow the constructor's order; swapping
         * bitrateBps and droppedFrames, both Int, would still compile.
         */
        fun build(): DraroVanAddonCache {
            return DraroVanAddonCache(sessionItem, sessionOptions, userMetadata, sessionMetadata, playoutResponse, assetMetadata, currentTime, bitrateBps, droppedFrames, frameRate, audioTrack)
        }
    }
}
