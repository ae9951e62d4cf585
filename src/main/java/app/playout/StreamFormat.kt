package app.playout

import java.net.MalformedURLException
import java.net.URL

enum class StreamFormat(val extension: String) {
    DASH("mpd"),
    MP4("mp4");

    companion object {
        /**
         * Throws IllegalArgumentException for malformed URLs or any unknown final segment.
         */
        fun fromManifestUrl(manifestUrl: String): StreamFormat {
            val url = try {
                URL(manifestUrl)
            } catch (e: MalformedURLException) {
                throw IllegalArgumentException("Manifest URL is malformed: $manifestUrl", e)
            }

            // Only the last path segment's extension counts, so query strings are ignored, and a
            // path ending in "/" yields an empty segment and throws.
            val streamFormat = url.path.split("/").last().substringAfterLast('.')
            return when {
                // Matching ignores case, so "MPD" and "mpd" both give DASH.
                streamFormat.equals(DASH.extension, ignoreCase = true) -> DASH
                streamFormat.equals(MP4.extension, ignoreCase = true) -> MP4
                else -> throw IllegalArgumentException("Attempted playback of unknown type: $streamFormat")
            }
        }
    }
}
