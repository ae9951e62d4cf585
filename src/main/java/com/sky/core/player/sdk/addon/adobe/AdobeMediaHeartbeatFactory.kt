/*
 * Creates the heartbeat tracker for one playout from its provider and configuration.
 */
package com.sky.core.player.sdk.addon.adobe

interface AdobeMediaHeartbeatFactory {
    fun create(
        analyticsProvider: PlaybackAnalyticsProvider,
        configuration: AdobeMediaConfiguration,
        isDownloadedContent: Boolean,
        resumePlay: Boolean
    ): HeartbeatTracker
}
