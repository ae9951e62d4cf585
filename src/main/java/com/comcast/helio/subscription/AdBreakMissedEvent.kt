package com.comcast.helio.subscription

/**
 * Event for when an ad break is missed
 */
data class AdBreakMissedEvent(
    val adBreakId: String,
    val reason: AdBreakMissedReason
) : Event() {
    /**
     * Why an ad break was skipped instead of being played.
     */
    enum class AdBreakMissedReason {
        PlaybackNotReady,
        PlaybackFailed
    }
}
