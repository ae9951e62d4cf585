package app.liveevent

import com.dortano.core.common.extensions.isNotNullOrEmpty

/**
 * Builds the air time texts shown in a live event's hero metadata.
 */
internal object AirTimeFormatter {
    // Falls back to the air date when there is no pre-time info.
    fun formatAirTime(
        preTimeInfo: String?,
        airDate: String?,
        timeInfo: String?,
    ): String =
        if (preTimeInfo.isNotNullOrEmpty()) {
            "$preTimeInfo ${timeInfo ?: ""}"
        } else {
            "$airDate"
        }

    /**
     * A null argument is rendered as the text "null"; there is no fallback to the air date here.
     */
    fun joinWithAirTime(
        preTimeInfo: String?,
        airDate: String?,
    ): String = "$preTimeInfo $airDate"

    /**
     * Returns "null" for a null input, never null itself.
     */
    fun asText(preTimeInfo: String?): String = "$preTimeInfo"

    fun joinWithAirDate(
        preTimeInfo: String?,
        airDate: String?,
    ): String = "$preTimeInfo $airDate"
}
