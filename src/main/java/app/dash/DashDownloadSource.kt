package app.dash

import androidx.media3.exoplayer.dash.DashMediaSource
import app.player.retry.PlayerLoadErrorPolicy
import com.comcast.helio.source.dash.HelioDashManifestParser
import media.source.CachedStreamItem
import v4.z_2

internal class DashDownloadSource(
    private val playerComponentFactory: com.comcast.helio.api.player.u_2,
    cache: f4.c_2.c_3,
    streamKeys: List<y3.d0_2>,
    playlistUrl: String,
    guid: String = ""
) : CachedStreamItem(cache, streamKeys, playlistUrl, guid) {

    override fun createMediaSourceFactory(eventSubscriptionManager: com.comcast.helio.subscription.d0_2): x4.d0_2.a_2 {
        // Downloaded content is read through the cache for both the chunk source and the manifest,
        // with no DRM or patcher.
        val factory = DashMediaSource.Factory(androidx.media3.exoplayer.dash.d_2.a_2(cache), cache)
        factory.d(PlayerLoadErrorPolicy(playerComponentFactory))
        // The stream keys filter the parsed manifest down to the downloaded tracks only.
        factory.q(
            z_2(
                HelioDashManifestParser(eventSubscriptionManager),
                streamKeys
            )
        )
        return factory
    }
}
