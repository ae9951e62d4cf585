package videoquality

import app.playback.quality.PlaybackConstraint
import com.dortano.feature.mediaquality.VideoQuality

/** The user's quality capping as a bitrate limit; no capping, or a zero or negative one, sets none. */
fun VideoQuality?.toBitrateLimit(): PlaybackConstraint? =
    this?.value?.takeIf { it > 0 }?.let { PlaybackConstraint.BitrateConstraint(it) }
