package app.mediasource

import media.MediaSource

/**
 * Source of media sources; implementations may return an empty list.
 */
interface MediaSourceProvider {

    val mediaSources: List<MediaSource>
}
