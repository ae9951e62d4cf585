/*
 * Holds badging data for an item: supported video formats with their colour spaces, audio tracks
 * as strings, and optional tune-in messaging.
 */
package badging

data class BadgingInfo(
    val videoFormats: List<VideoFormat>,
    val audioTracks: List<String>,
    val tuneInBadging: TuneInBadging?,
) {
    data class VideoFormat(
        val videoFormat: String,
        private val colourSpaces: List<String>,
    )

    data class TuneInBadging(
        private val message: String?,
        private val formattedMessage: String?,
        private val label: String?,
    )
}
