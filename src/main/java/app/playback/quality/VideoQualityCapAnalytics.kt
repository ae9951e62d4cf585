package app.playback.quality

import addon.ads.VideoQualityCapEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import logging.LogTag

/**
 * Handles video quality cap analytics by logging cap changes and notifying the [AddonManager].
 */
@Instrumented
class VideoQualityCapAnalytics(
    private val addonManager: AddonManager,
) : VideoQualityCapAnalyticsManager {

    private val logTag = LogTag(this, TAG)

    override fun onCapApplied(cap: QualityCap?, origin: QualityRestrictionType) {
        // Every request is reported, including a null cap that removes one origin's cap, which is
        // labelled "none".
        VideoQualityCapEvent(
            cap = capLabel(cap),
            capOrigin = originLabel(origin),
        ).also { event ->
            logTag.d { "Video quality cap requested: $event" }
            addonManager.onVideoQualityCapRequested(event)
        }
    }

    /**
     * Bitrate and resolution are compared separately, so one change can send up to two applied
     * events, and a change to neither sends none.
     */
    override fun onCapChanged(old: MaximumVideoQuality?, new: MaximumVideoQuality) {
        if (old?.maxBitrate != new.maxBitrate) {
            VideoQualityCapEvent(
                cap = capLabel(new.maxBitrate?.second),
                // Fall back to the previous origin when this event announces the fully relaxed cap.
                capOrigin = (new.maxBitrate ?: old?.maxBitrate)?.first?.let { originLabel(it) } ?: "Unknown",
            ).also { event ->
                logTag.d { "Bitrate cap applied: $event" }
                addonManager.onVideoQualityCapApplied(event)
            }
        }

        // When the resolution cap is lifted entirely, new.maxResolution is null and the label
        // falls back to the old origin; with no cap on either side it reads "Unknown".
        if (old?.maxResolution != new.maxResolution) {
            VideoQualityCapEvent(
                cap = capLabel(new.maxResolution?.second),
                capOrigin = (new.maxResolution ?: old?.maxResolution)?.first?.let { originLabel(it) } ?: "Unknown",
            ).also { event ->
                logTag.d { "Resolution cap applied: $event" }
                addonManager.onVideoQualityCapApplied(event)
            }
        }
    }

    private companion object {
        /**
         * The tag is taken from the interface name, not from this class.
         */
        val TAG: String = VideoQualityCapAnalyticsManager::class.java.simpleName
    }
}
