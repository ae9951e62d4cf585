// Stands in for Media3's MediaLoadData (androidx.media3.exoplayer.source.MediaLoadData) under its
// renamed name x4.b0_2: the media data a load is for. It wraps the served class.
package x4

class b0_2(@JvmField val mediaLoadData: androidx.media3.exoplayer.source.MediaLoadData) {
    override fun equals(other: Any?): Boolean = other is b0_2 && other.mediaLoadData == mediaLoadData
    override fun hashCode(): Int = mediaLoadData.hashCode()
    override fun toString(): String = with(mediaLoadData) {
        "MediaLoadData(dataType=$dataType, trackType=$trackType, format=${androidx.media3.common.Format.toLogString(trackFormat)}, " +
            "mediaStartTimeMs=$mediaStartTimeMs, mediaEndTimeMs=$mediaEndTimeMs)"
    }
}
