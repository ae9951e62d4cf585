/*
 * Turns cap requests and cap changes into VideoQualityCapEvent objects, logs each one and hands it
 * to the AddonManager. onCapApplied reports every request through onVideoQualityCapRequested,
 * whether or not the request changes anything. onCapChanged compares the old and new
 * MaximumVideoQuality. It sends onVideoQualityCapApplied separately for the bitrate half and the
 * resolution half, and only for a half that differs.
 */
package app.playback.quality

import addon.ads.VideoQualityCapEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import logging.LogTag
import logging.d

/**
 * Handles video quality cap analytics by logging cap changes and notifying the [AddonManager].
 */
@Instrumented
internal class VideoQualityCapAnalytics(
    private val addonManager: AddonManager,
) : VideoQualityCapAnalyticsManager {

    private val logTag = LogTag.of(this, TAG)

    override fun onCapApplied(cap: QualityCap?, origin: QualityRestrictionType) {
        VideoQualityCapEvent(
            value = capLabel(cap),
            reason = originLabel(origin),
        ).also { event ->
            logTag.d { "Video quality cap requested: $event" }
            addonManager.onVideoQualityCapRequested(event)
        }
    }

    override fun onCapChanged(old: MaximumVideoQuality?, new: MaximumVideoQuality) {
        // The pairs compare the origin as well as the cap, so the same cap moving from User to
        // MobileThrottling still sends an event. A null old counts as changed only where the new
        // value has a cap.
        if (old?.maxBitrate != new.maxBitrate) {
            VideoQualityCapEvent(
                value = capLabel(new.maxBitrate?.second),
                // Fall back to the previous origin when this event announces the fully relaxed cap.
                reason = (new.maxBitrate ?: old?.maxBitrate)?.first?.let { originLabel(it) } ?: "Unknown",
            ).also { event ->
                logTag.d { "Bitrate cap applied: $event" }
                addonManager.onVideoQualityCapApplied(event)
            }
        }

        // This is checked independently of the bitrate half, so one change can send two events,
        // with the bitrate event first.
        if (old?.maxResolution != new.maxResolution) {
            VideoQualityCapEvent(
                value = capLabel(new.maxResolution?.second),
                reason = (new.maxResolution ?: old?.maxResolution)?.first?.let { originLabel(it) } ?: "Unknown",
            ).also { event ->
                logTag.d { "Resolution cap applied: $event" }
                addonManager.onVideoQualityCapApplied(event)
            }
        }
    }

    private companion object {
        val TAG: String = VideoQualityCapAnalyticsManager::class.java.simpleName
    }
}
