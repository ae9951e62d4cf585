/*
 * Formats the current time as a UTC timestamp with milliseconds and a literal Z suffix. The
 * SimpleDateFormat is built lazily on first use and reused after that.
 */
package com.dortano.framework.mparticle.provider

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class IsoTimestampFormatter {
    private val formatter = lazy { createFormatter() }

    fun currentTimestamp(): String = formatter
        .value
        .format(Calendar.getInstance().timeInMillis)

    /**
     * The zone is set to UTC so that the printed fields agree with the literal Z in the pattern.
     */
    private fun createFormatter() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
}
