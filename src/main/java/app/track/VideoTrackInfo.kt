/*
 * Presents a media Format together with its TrackData as a video track. Equality, hashing and the
 * string form use only those two values, so instances built from equal pairs are equal and hash
 * alike.
 */
package app.track

import media.Format

class VideoTrackInfo(private val trackFormat: Format, override val trackData: TrackData) : VideoTrack, TrackInfo {

    override fun hashCode(): Int {
        var result = trackFormat.hashCode()
        result = 31 * result + trackData.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoTrackInfo) return false
        if (trackFormat != other.trackFormat) return false
        if (trackData != other.trackData) return false

        return true
    }

    override fun toString(): String {
        return "VideoTrackInfo(trackFormat=$trackFormat, trackData=$trackData)"
    }

    /**
     * A null language or id in the Format becomes an empty string here.
     */
    private val language: String = trackFormat.language.orEmpty()
    override val id: String = trackFormat.id.orEmpty()
    override val channelCount: Int = trackFormat.channelCount

    private val mimeType = trackFormat.mimeType
    private val width = trackFormat.width
    private val height = trackFormat.height
}
