package app.dash

import androidx.media3.exoplayer.dash.DashMediaSource
import app.media.offline.OfflineMediaItem
import app.player.retry.PlayerLoadErrorPolicy
import com.comcast.helio.source.dash.HelioDashManifestParser
import v4.z_2

internal class DashPlaybackSource(
    private val playerComponentFactory: com.comcast.helio.api.player.u_2,
    cache: f4.c_2.c_3,
    streamKeys: List<y3.d0_2>,
    playlistUrl: String,
    guid: String = ""
) : OfflineMediaItem(cache, streamKeys, playlistUrl, guid) {

    override fun createSourceFactory(eventSubscriptionManager: com.comcast.helio.subscription.d0_2): x4.d0_2.a_2 {
        // Playback here reads both chunks and the manifest from the offline cache, not from the
        // network.
        val factory = DashMediaSource.Factory(androidx.media3.exoplayer.dash.d_2.a_2(cache), cache)
        factory.d(PlayerLoadErrorPolicy(playerComponentFactory))
        // Filtering by the stream keys keeps playback to the tracks held in the cache.
        factory.q(
            z_2(
                HelioDashManifestParser(eventSubscriptionManager),
                streamKeys
            )
        )
        return factory
    }
}
