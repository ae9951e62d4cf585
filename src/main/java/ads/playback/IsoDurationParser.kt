package ads.playback

import streaming2.ContentDetails
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

// ISO 8601 duration: optional sign, years, months, days, then hours, minutes and seconds after 'T'.
private val durationPattern =
    Regex(
        "^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?$",
    )

/**
 * Parses an ISO 8601 duration string into a [Duration].
 * @return The duration represented by the string, or null if the string is invalid.
 */
fun String.parseIsoDuration(): Duration? {
    // Input that doesn't match the whole pattern, such as "1H" without the leading P, yields null.
    val groups = durationPattern.find(this)?.groups ?: return null
    val isNegative = groups[1] != null
    val years = groups[3]?.value?.toDouble() ?: 0.0
    val months = groups[5]?.value?.toDouble() ?: 0.0
    val days = groups[7]?.value?.toDouble() ?: 0.0
    val hours = groups[10]?.value?.toDouble() ?: 0.0
    val minutes = groups[12]?.value?.toDouble() ?: 0.0
    val seconds = groups[14]?.value?.toDouble() ?: 0.0
    // Years and months use fixed second counts. For example, "PT1H30M" gives (3600 + 1800) * 1000
    // = 5,400,000 ms, and "PT1.5S" gives 1,500 ms.
    val durationMS =
        (
            years * 31_556_908 + months * 2_629_739 + days * 86_400 +
                hours * 3_600 + minutes * 60 + seconds
        ) * 1_000
    // Fractional milliseconds are truncated toward zero before the sign is applied.
    val durationMsLong = durationMS.toLong()
    val signed = if (isNegative) -durationMsLong else durationMsLong
    return signed.milliseconds
}

/**
 * Creates a [ContentDetails] instance representing a break duration.
 */
fun Duration.classifyBreakDuration(): ContentDetails =
    when (this) {
        // Only exact matches classify, so 2 minutes plus 1 ms is Unknown.
        2.minutes -> ContentDetails.TwoMinutes
        2.hours -> ContentDetails.TwoHours
        4.hours -> ContentDetails.FourHours
        else -> ContentDetails.Unknown
    }
