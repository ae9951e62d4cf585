package com.sky.core.player.sdk.trackselection

import com.sky.core.player.addon.common.VideoQualityCapEvent
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.logging.CvsdkLog

/**
 * Reports video quality caps to the addon manager. A requested cap is described and sent at once.
 * An applied cap is split into its bitrate and resolution parts, and an event goes out only for a
 * part that differs from the previous value. Each event is logged at debug level before it is
 * sent.
 */
internal class VideoQualityCapAnalyticsManagerImpl(
    private val addonManager: AddonManager,
) : VideoQualityCapAnalyticsManager {

    override fun reportCapRequested(constraint: InternalPlaybackConstraint, origin: CapOrigin) {
        val event = VideoQualityCapEvent(
            describeConstraint(constraint),
            origin.describeOrigin(),
        )
        CvsdkLog.d(tag) {
            "Video quality cap requested: $event"
        }
        addonManager.onVideoQualityCapRequested(event)
    }

    override fun reportCapApplied(
        previous: MaximumVideoQuality?,
        current: MaximumVideoQuality,
    ) {
        // With no previous value, an event goes out only if a bitrate cap is now set.
        if (previous?.bitrateCap != current.bitrateCap) {
            // When a cap is cleared, the constraint reads "none" and the origin comes from the
            // previous cap, falling back to "Unknown".
            val event = VideoQualityCapEvent(
                describeConstraint(current.bitrateCap?.second as InternalPlaybackConstraint.MaxBitrateConstraint?),
                (current.bitrateCap ?: previous?.bitrateCap)?.first?.describeOrigin() ?: "Unknown",
            )
            CvsdkLog.d(tag) { "Bitrate cap applied: $event" }
            addonManager.onVideoQualityCapApplied(event)
        }
        // This is checked separately from bitrate, so one call can send two applied events.
        if (previous?.resolutionCap != current.resolutionCap) {
            val event = VideoQualityCapEvent(
                describeConstraint(current.resolutionCap?.second as InternalPlaybackConstraint.MaxResolutionConstraint?),
                (current.resolutionCap ?: previous?.resolutionCap)?.first?.describeOrigin() ?: "Unknown",
            )
            CvsdkLog.d(tag) { "Resolution cap applied: $event" }
            addonManager.onVideoQualityCapApplied(event)
        }
    }

    private companion object {
        val tag = VideoQualityCapAnalyticsManager::class.java.simpleName
    }
}
