/*
 * Base for offline items: holds a cache factory, stream keys and playlist URL. It exposes the guid
 * as its position label and the playlist URL as its value.
 */
package app.media.offline

import app.position.PositionSource
import androidx.media3.common.StreamKey
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.MediaSource
import com.comcast.helio.subscription.EventSubscriptionManager

abstract class OfflineMediaItem(
    val cache: CacheDataSource.Factory,
    val streamKeys: List<StreamKey>,
    val playlistUrl: String,
    guid: String,
) : PositionSource {
    /**
     * OfflineMediaSourceFactory calls this and may then configure the returned factory for DRM.
     */
    abstract fun createSourceFactory(eventSubscriptionManager: EventSubscriptionManager): MediaSource.Factory
    override val label: String = guid
    override val value: String = playlistUrl
}
