/*
 * Builds the media source factory for a cached DASH item. Chunks and manifest are both read
 * through the given cache data source factory. Load errors are handled by a PlayerLoadErrorPolicy
 * built from the player component factory. The manifest is parsed by HelioDashManifestParser, with
 * its output passed through FilteringManifestParser so that only the renditions named in
 * streamKeys are kept.
 */
package app.dash

import androidx.media3.exoplayer.dash.DashMediaSource
import app.player.retry.PlayerLoadErrorPolicy
import com.comcast.helio.source.dash.HelioDashManifestParser
import media.source.CachedStreamItem
import androidx.media3.common.StreamKey
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.offline.FilteringManifestParser
import androidx.media3.exoplayer.source.MediaSource
import com.comcast.helio.api.player.PlayerComponentFactory
import com.comcast.helio.subscription.EventSubscriptionManager

internal class DashDownloadSource(
    private val playerComponentFactory: PlayerComponentFactory,
    cache: CacheDataSource.Factory,
    streamKeys: List<StreamKey>,
    playlistUrl: String,
    guid: String = ""
) : CachedStreamItem(cache, streamKeys, playlistUrl, guid) {

    override fun createMediaSourceFactory(eventSubscriptionManager: EventSubscriptionManager): MediaSource.Factory {
        val factory = DashMediaSource.Factory(DefaultDashChunkSource.Factory(cache), cache)
        factory.setLoadErrorHandlingPolicy(PlayerLoadErrorPolicy(playerComponentFactory))
        // Wrapping means HelioDashManifestParser sees the whole manifest, and filtering by
        // streamKeys applies to its result.
        factory.setManifestParser(
            FilteringManifestParser(
                HelioDashManifestParser(eventSubscriptionManager),
                streamKeys
            )
        )
        return factory
    }
}
