/*
 * Base for cached stream items: it exposes the guid as the position label and the stream URL as
 * the value, while subclasses build the media source factory.
 */
package media.source

import app.position.PositionSource
import com.comcast.helio.subscription.EventSubscriptionManager
import androidx.media3.common.StreamKey
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.MediaSource

abstract class CachedStreamItem(
    val cache: CacheDataSource.Factory,
    val streamKeys: List<StreamKey>,
    val streamUrl: String,
    private val guid: String
) : PositionSource {

    private val playbackUrl: String = streamUrl

    override val label: String
        get() = guid

    override val value: String
        get() = playbackUrl

    abstract fun createMediaSourceFactory(eventSubscriptionManager: EventSubscriptionManager): MediaSource.Factory
}
