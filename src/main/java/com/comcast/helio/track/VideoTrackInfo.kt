/*
 * Describes a video track by pairing a media3 Format with its TrackData; equality and hashing use
 * both.
 */
package com.comcast.helio.track

import androidx.media3.common.Format

class VideoTrackInfo(
    val format: Format,
    override val trackData: TrackData,
) : VideoTrack,
    TrackInfo {

    /**
     * These values are read from the format once, at construction; a null format id becomes an
     * empty string.
     */
    override val id = format.id.orEmpty()
    override val bitrate = format.bitrate
    override val width = format.width
    override val height = format.height

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is VideoTrackInfo -> format == other.format && trackData == other.trackData
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + trackData.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoTrackInfo(trackFormat=$format, trackData=$trackData)"
    }
}
