/*
 * Formats a point in time, given as a Duration since the Unix epoch, as a string using a
 * SimpleDateFormat pattern, always in UTC.
 */
package com.sky.core.player.addon.common.internal.util

import com.sky.core.player.addon.common.InternalCoreAddonApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration

@InternalCoreAddonApi
fun formatDate(durationSinceEpoch: Duration, format: String, locale: Locale? = null): String {
    val formatter = SimpleDateFormat(format, locale ?: Locale.getDefault()).also {
        it.timeZone = TimeZone.getTimeZone("UTC") // convert to UTC
    }
    // The UTC zone keeps the output the same whatever the device zone is; a null locale falls back
    // to the default locale.
    return formatter.format(Date(durationSinceEpoch.inWholeMilliseconds))
}
