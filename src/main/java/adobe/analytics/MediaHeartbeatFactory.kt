/*
 * Creates one MediaHeartbeat per playback. It builds an Edge Media tracker from context data that
 * combines the provider's channel, the configured ad ping interval, a fixed edge channel and
 * player name, and the downloaded-content flag.
 */
package adobe.analytics

import com.adobe.marketing.mobile.edge.media.Media
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatFactory
import com.sky.core.player.sdk.addon.adobe.HeartbeatTracker
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider

class MediaHeartbeatFactory : AdobeMediaHeartbeatFactory {
    override fun create(
        analyticsProvider: PlaybackAnalyticsProvider,
        configuration: AdobeMediaConfiguration,
        isDownloadedContent: Boolean,
        resumePlay: Boolean
    ): HeartbeatTracker {
        // The config.* entries come from the provider and configuration, while the EdgeMediaKey
        // entries take the constants below and the download flag.
        val contextData = hashMapOf<String, Any>(
            "config.channel" to analyticsProvider.channel,
            "config.adpinginterval" to configuration.adPingInterval,
            EdgeMediaKey.Channel.key to EDGE_MEDIA_CHANNEL,
            EdgeMediaKey.PlayerName.key to EDGE_MEDIA_PLAYER_NAME,
            EdgeMediaKey.DownloadedContent.key to isDownloadedContent
        )

        // resumePlay becomes the heartbeat's resumed flag, which is sent as media.resumed when the
        // session starts.
        return MediaHeartbeat(analyticsProvider, Media.createTracker(contextData), resumePlay)
    }

    companion object {
        private const val EDGE_MEDIA_CHANNEL = "example tv"
        private const val EDGE_MEDIA_PLAYER_NAME = "exampletv-us-android"
    }
}
