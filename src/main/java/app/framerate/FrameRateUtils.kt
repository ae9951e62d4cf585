package app.framerate

import kotlin.math.roundToInt

/**
 * Frame rate helpers for analytics reporting.
 */
object FrameRateUtils {
    /** The reported frame rate as whole frames per second, rounded to the nearest one. */
    fun toFps(frameRate: Float): Int = frameRate.roundToInt()
}
