/*
 * Converts an optional video quality into a maximum-bitrate playback constraint.
 */
package playback.session3

import app.playback.quality.PlaybackConstraint
import com.dortano.feature.mediaquality.VideoQuality

/**
 * Map [VideoQuality] to [PlaybackConstraint].
 */
internal fun VideoQuality?.toBitrateLimit(): PlaybackConstraint? {
    // Null or a value of zero or below gives no bitrate cap.
    if (this == null || this.value <= 0) {
        return null
    } else {
        return PlaybackConstraint.BitrateConstraint(maxVariantBps = this.value)
    }
}
