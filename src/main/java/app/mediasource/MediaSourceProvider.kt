/*
 * Contract for anything exposing a list of Media3 media sources.
 */
package app.mediasource

import androidx.media3.exoplayer.source.MediaSource

interface MediaSourceProvider {

    val mediaSources: List<MediaSource>
}
