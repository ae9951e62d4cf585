// Stands in for Media3's MediaItem (androidx.media3.common.MediaItem) under its renamed name y3.r_2,
// with its live configuration (r_2.g_2, MediaItem.LiveConfiguration) and that one's builder
// (g_2.a_2). Each wraps the served class; the builder fills the served builder.
package y3

import androidx.media3.common.MediaItem

class r_2(@JvmField val mediaItem: MediaItem) {
    override fun equals(other: Any?): Boolean = other is r_2 && other.mediaItem == mediaItem
    override fun hashCode(): Int = mediaItem.hashCode()
    override fun toString(): String = "MediaItem(${mediaItem.mediaId})"

    /** The live playback settings: target and bounds of the live offset and of the playback speed. */
    class g_2(@JvmField val liveConfiguration: MediaItem.LiveConfiguration) {
        override fun equals(other: Any?): Boolean = other is g_2 && other.liveConfiguration == liveConfiguration
        override fun hashCode(): Int = liveConfiguration.hashCode()
        override fun toString(): String = with(liveConfiguration) {
            "LiveConfiguration(targetOffsetMs=$targetOffsetMs, minOffsetMs=$minOffsetMs, maxOffsetMs=$maxOffsetMs, " +
                "minPlaybackSpeed=$minPlaybackSpeed, maxPlaybackSpeed=$maxPlaybackSpeed)"
        }

        /** Builds a [g_2]; the setters hand on to the served builder. */
        class a_2 {
            private val builder = MediaItem.LiveConfiguration.Builder()

            /** Builds the live configuration. */
            fun f(): g_2 = g_2(builder.build())

            /** Sets the largest live offset, in milliseconds. */
            fun g(maxOffsetMs: Long): a_2 = apply { builder.setMaxOffsetMs(maxOffsetMs) }

            /** Sets the highest playback speed used to keep the live offset. */
            fun h(maxPlaybackSpeed: Float): a_2 = apply { builder.setMaxPlaybackSpeed(maxPlaybackSpeed) }

            /** Sets the smallest live offset, in milliseconds. */
            fun i(minOffsetMs: Long): a_2 = apply { builder.setMinOffsetMs(minOffsetMs) }

            /** Sets the lowest playback speed used to keep the live offset. */
            fun j(minPlaybackSpeed: Float): a_2 = apply { builder.setMinPlaybackSpeed(minPlaybackSpeed) }

            /** Sets the target live offset, in milliseconds. */
            fun k(targetOffsetMs: Long): a_2 = apply { builder.setTargetOffsetMs(targetOffsetMs) }
        }
    }
}
