package app.playback.quality

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Listener for video quality cap changes.
 */
@Instrumented
interface VideoQualityCapListener {
    /**
     * Invoked when the bitrate and/or resolution cap has changed.
     */
    fun onMaxVideoQualityChanged(old: MaximumVideoQuality?, new: MaximumVideoQuality)

    /**
     * Invoked when a new [QualityCap] has been requested.
     */
    fun onVideoQualityCapRequested(cap: QualityCap?, origin: QualityRestrictionType)
}
