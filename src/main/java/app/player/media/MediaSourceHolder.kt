/*
 * Bundles a Media3 media source with a preload duration and a start position.
 */
package app.player.media

import androidx.media3.exoplayer.source.MediaSource

internal data class MediaSourceHolder(
    val mediaSource: MediaSource,
    val preloadDurationMs: Long,
    val startPositionsUs: Long
) {
    fun getSource(): MediaSource {
        return mediaSource
    }
}
