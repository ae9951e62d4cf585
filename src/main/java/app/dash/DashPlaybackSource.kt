/*
 * Builds the media source factory for an offline DASH item stored in the cache. The cache data
 * source factory serves both chunk and manifest reads. PlayerLoadErrorPolicy decides how load
 * errors are retried. HelioDashManifestParser does the parsing, inside a FilteringManifestParser
 * that trims the parsed manifest down to the renditions in streamKeys.
 */
package app.dash

import androidx.media3.exoplayer.dash.DashMediaSource
import app.media.offline.OfflineMediaItem
import app.player.retry.PlayerLoadErrorPolicy
import com.comcast.helio.source.dash.HelioDashManifestParser
import androidx.media3.common.StreamKey
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.offline.FilteringManifestParser
import androidx.media3.exoplayer.source.MediaSource
import com.comcast.helio.api.player.PlayerComponentFactory
import com.comcast.helio.subscription.EventSubscriptionManager

internal class DashPlaybackSource(
    private val playerComponentFactory: PlayerComponentFactory,
    cache: CacheDataSource.Factory,
    streamKeys: List<StreamKey>,
    streamUrl: String,
    guid: String = ""
) : OfflineMediaItem(cache, streamKeys, streamUrl, guid) {

    override fun createSourceFactory(eventSubscriptionManager: EventSubscriptionManager): MediaSource.Factory {
        val factory = DashMediaSource.Factory(DefaultDashChunkSource.Factory(cache), cache)
        factory.setLoadErrorHandlingPolicy(PlayerLoadErrorPolicy(playerComponentFactory))
        // Filtering acts on the parser's output, so every representation outside streamKeys is
        // dropped before the player sees the manifest.
        factory.setManifestParser(
            FilteringManifestParser(
                HelioDashManifestParser(eventSubscriptionManager),
                streamKeys
            )
        )
        return factory
    }
}
