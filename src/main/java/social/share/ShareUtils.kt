/*
 * Turns badging info and access rights into lowercase strings for share analytics.
 */
package social.share

import badging.BadgingInfo
import badging.BadgingType
import badging.ContentType as ContentType2

/**
 * Example: one format rendering as UHD plus tune-in badging gives uhd,tune-in, while no formats or
 * audio tracks with tune-in gives just tune-in.
 */
internal fun BadgingInfo.toTagString(): String {
    // Join stringified badging types and audio
    var tags = (videoFormats.map { it.videoFormat } + audioTracks).joinToString(",")
    // Separator for TuneIn prefix
    val separator = if (tags.isNullOrBlank()) "" else ","
    // Append TuneIn, if it exists
    tags += if (this.tuneInBadging == null) "" else separator + "tune-in"
    return tags.lowercase()
}

internal fun getAccessLabel(accessRight: BadgingType, type: ContentType2): String {
    return when (type) {
        // Only series and seasons report Mixed separately. Other content types count Mixed as
        // free, and Unknown always yields an empty label.
        ContentType2.Series, ContentType2.CatalogueSeason -> when (accessRight) {
            BadgingType.Full -> "free"
            BadgingType.Mixed -> "mixed"
            BadgingType.None -> "premium"
            BadgingType.Unknown -> ""
        }
        else -> when (accessRight) {
            BadgingType.Full, BadgingType.Mixed -> "free"
            BadgingType.None -> "premium"
            BadgingType.Unknown -> ""
        }
    }
}
