/*
 * Provider wrapping one media source, building a fresh one-element list on each read.
 */
package app.mediasource

import androidx.media3.exoplayer.source.MediaSource

class SingleMediaSourceList(private val mediaSource: MediaSource) : MediaSourceProvider {
    override val mediaSources: List<MediaSource>
        get() = listOf(mediaSource)
}
