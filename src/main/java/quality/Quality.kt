package quality

/**
 * A quality bound for video track selection: a bitrate, a resolution, or no bound at all.
 */
sealed class Quality {

    companion object {
        /**
         * Throws when [quality] cannot bound a selection; [name] is the option it came from and
         * appears in the message.
         */
        fun check(quality: Quality, name: String) {
            when (quality) {
                is BitrateQuality -> require(quality.bitrate > 0) {
                    "$name: bitrate must be positive, was ${quality.bitrate}"
                }
                is ResolutionQuality -> require(quality.height > 0 && (quality.width ?: 1) > 0) {
                    "$name: resolution must be positive, was ${quality.width}x${quality.height}"
                }
                UnconstrainedQuality -> Unit
            }
        }
    }
}

/** Tracks at or below [bitrate] bits per second. */
data class BitrateQuality(val bitrate: Int) : Quality()

/** Tracks at or below [height] lines (and [width] columns, when given). */
data class ResolutionQuality(val width: Int?, val height: Int) : Quality()

/** No bound. */
object UnconstrainedQuality : Quality()
