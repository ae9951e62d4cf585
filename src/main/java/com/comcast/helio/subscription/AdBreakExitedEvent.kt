package com.comcast.helio.subscription

/**
 * Event for when an ad break is exited
 */
data class AdBreakExitedEvent(
    val adBreakId: String,
    val reason: AdBreakExitedReason
) : Event() {
    /**
     * Why playback left an ad break before it completed.
     */
    enum class AdBreakExitedReason {
        PlaybackFailed,
        PlaybackStalled

    }
}
