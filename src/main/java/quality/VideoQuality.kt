package quality

/**
 * The named video quality levels a session or a download can be capped at, from standard
 * definition up to ultra high definition, with the resolution that bounds each.
 */
enum class VideoTrackQuality(val width: Int, val height: Int) {
    SD(1024, 576),
    HD(1920, 1080),
    UHD(3840, 2160),
}

/**
 * A video quality cap as the application states it: either a named track level or the default,
 * which leaves the choice to the player.
 */
sealed class VideoQuality {

    /** Capped at the resolution of [quality]. */
    data class Track(val quality: VideoTrackQuality) : VideoQuality()

    /** No cap from the application. */
    object Unspecified : VideoQuality()

    /** The bound this cap puts on track selection; null when it puts none. */
    fun toQuality(): Quality? = when (this) {
        is Track -> ResolutionQuality(quality.width, quality.height)
        Unspecified -> null
    }

    /** The quality bound used when no explicit quality was given alongside this cap. */
    fun defaultQuality(): Quality? = toQuality()

    companion object {
        @JvmField
        val Default: VideoQuality = Unspecified

        @JvmField
        val DEFAULT: VideoQuality = Unspecified
    }
}

/** A maximum resolution, width first. */
data class VideoResolution(val width: Int, val height: Int)

/** Reads the maximum video quality last set; null where no limit is set. */
interface MaximumVideoQualityProvider {
    fun getMaximumBitrate(): Int?
    fun getMaximumResolution(): VideoResolution?
}
