package badging

/**
 * Video formats and audio tracks may be empty; tune-in badging is optional.
 */
data class Badging(
    val videoFormats: List<VideoFormat>,
    val audioTracks: List<String>,
    val tuneInBadging: BadgingTuneInBadging?,
) {
    data class VideoFormat(
        val videoFormat: String,
        private val colourSpaces: List<String>,
    )

    data class BadgingTuneInBadging(
        private val message: String?,
        private val formattedMessage: String?,
        private val value: String?,
    )
}
