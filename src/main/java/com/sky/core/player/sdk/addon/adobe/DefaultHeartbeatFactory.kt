/*
 * Creates a HeartbeatTracker by building an Adobe Media tracker from the provider's channel and
 * the downloaded-content flag, then wrapping it in AdobeHeartbeatTracker with the resume flag.
 */
package com.sky.core.player.sdk.addon.adobe

import com.adobe.marketing.mobile.Media

class DefaultHeartbeatFactory : AdobeMediaHeartbeatFactory {
    override fun create(
        analyticsProvider: PlaybackAnalyticsProvider,
        configuration: AdobeMediaConfiguration,
        isDownloadedContent: Boolean,
        resumePlay: Boolean
    ): HeartbeatTracker {
        // The channel value is read once, at creation; later changes on the provider do not update
        // this map.
        val playerInfo = hashMapOf<String, Any>(
            "config.channel" to analyticsProvider.channel,
            "config.downloadedcontent" to isDownloadedContent
        )
        val heartbeatConfig = Media.createTracker(playerInfo)
        return AdobeHeartbeatTracker(
            analyticsProvider = analyticsProvider,
            mediaTracker = heartbeatConfig,
            resumed = resumePlay
        )
    }
}
