package app.cast.model

import kotlin.time.Duration

/**
 * @property position current progress position. This value can be null when stream is not played.
 * @property duration content duration. This value can be null when content duration is unknown.
 */
data class ProgressState(
    val position: Duration? = null,
    val duration: Duration? = null,
    val seekableRange: SeekableRange? = null,
    val isSlate: Boolean = false,
    val isNearLiveEdge: Boolean = false,
    val isDvrWindowSupported: Boolean = false
) {
    /**
     * Carries no fields here, so a non-null seekableRange only signals that a range exists.
     */
    class SeekableRange
}
