package badging

import com.selnelix.domain.node.entity.common.Badging

/** An asset's badging as the upsell's and analytics' lowercase comma-separated tags. */
object BadgingMapper {
    /** The video formats, then the audio tracks, then "tune-in" when the asset has a tune-in badge. */
    fun map(badging: Badging): String =
        (badging.videoFormats.map { it.videoFormat } + badging.audioTracks + listOfNotNull(badging.tuneInBadging?.let { "tune-in" }))
            .joinToString(separator = ",")
            .lowercase()
}
