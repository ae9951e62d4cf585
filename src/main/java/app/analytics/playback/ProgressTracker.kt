package app.analytics.playback

import kotlin.time.Duration

/**
 * Tracks the progress of a media asset.
 */
interface ProgressTracker {
    /**
     * Track the progress of the asset.
     *
     * @param eventName Name of the tracked event.
     * @param currentProgress Current progress of the asset.
     * @param assetDuration Duration of the asset.
     */
    fun trackProgress(eventName: String, currentProgress: Duration, assetDuration: Duration)
}
