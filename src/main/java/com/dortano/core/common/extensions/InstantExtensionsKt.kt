/*
 * Adds Instant helpers: shifting by a Kotlin duration, snapping back onto a grid of duration-sized
 * steps counted from UTC midnight, and writing a start-to-end time range in the system zone.
 */
package com.dortano.core.common.extensions

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.time.Duration
import java.time.Duration as JavaDuration

public fun Instant.plusDurationMillis(duration: Duration): Instant =
    plusMillis(duration.inWholeMilliseconds)

public fun Instant.aligned(duration: JavaDuration): Instant {
    val midnight = truncatedTo(ChronoUnit.DAYS)
    // E.g. 10:47:30.5 UTC with 15 minutes: 38,850,500 ms since midnight % 900,000 = 150,500,
    // giving 10:45:00.
    val offset = ((toEpochMilli() - midnight.toEpochMilli()) % duration.toMillis())
    // Truncating to millis first drops sub-millisecond nanos, so the result lands exactly on the
    // grid.
    return truncatedTo(ChronoUnit.MILLIS).minus(offset, ChronoUnit.MILLIS)
}

public fun Instant.formatTimeRange(duration: JavaDuration): String {
    val timeFormatter = DateTimeFormatter
        .ofLocalizedTime(FormatStyle.SHORT)
        .withZone(ZoneId.systemDefault())
    val startTime: String = timeFormatter.format(this)
    val endTime: String = timeFormatter.format(this.plus(duration))
    // Lowercasing turns a locale's AM/PM markers into am/pm.
    return "$startTime - $endTime".lowercase(Locale.getDefault())
}

/**
 * The programme's time slot as [formatTimeRange] writes it, or null when the start or the duration is unknown.
 */
public fun getProgramSlot(startTime: Instant?, duration: JavaDuration?): String? =
    if (startTime != null && duration != null) startTime.formatTimeRange(duration) else null
