/*
 * Formats a duration since the epoch as a UTC date string, whatever the device time zone is.
 */
package app.util.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration

public fun formatUtc(durationSinceEpoch: Duration, format: String, locale: Locale? = null): String {
    val sdf = SimpleDateFormat(format, locale ?: Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    // Any part smaller than a millisecond is dropped before formatting.
    return sdf.format(Date(durationSinceEpoch.inWholeMilliseconds))
}
