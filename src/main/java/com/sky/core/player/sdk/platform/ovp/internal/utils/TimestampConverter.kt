package com.sky.core.player.sdk.platform.ovp.internal.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Turns an epoch time in milliseconds into the ISO 8601 UTC form the OVP bookmark endpoint takes,
 * for example 0 gives "1970-01-01T00:00:00.000Z".
 */
internal class TimestampConverter {

    fun convert(epochMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(epochMillis))
}
