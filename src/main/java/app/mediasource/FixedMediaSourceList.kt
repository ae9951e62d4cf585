/*
 * Provider that returns the list passed in at construction, unchanged.
 */
package app.mediasource

import androidx.media3.exoplayer.source.MediaSource

class FixedMediaSourceList(mediaSources: List<MediaSource>) : MediaSourceProvider {
    override val mediaSources = mediaSources
}
