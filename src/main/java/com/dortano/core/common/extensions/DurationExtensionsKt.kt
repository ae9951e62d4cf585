package com.dortano.core.common.extensions

import java.time.Instant
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toKotlinDuration

/**
 * Ordered largest first; formatUnits divides through them in this order, and formatProgress picks
 * a start index into this list.
 */
private val units = listOf(
    1.days,
    1.hours,
    1.minutes,
    1.seconds,
)

/**
 * Negative when instant2 is earlier than instant1; anything below a millisecond is dropped.
 */
public fun Duration.Companion.between(instant1: Instant, instant2: Instant): Duration =
    (instant2.toEpochMilli() - instant1.toEpochMilli())
    .milliseconds

public fun formatProgress(progress: Duration, total: Duration): ProgressFraction {
    // Both strings start from the unit that the larger duration reaches, so they get the same
    // fields. Example: progress 90s and total 2h give index 1 and "00:01:30 / 02:00:00".
    val largestUnit: Duration = maxOf(progress, total)
    val largestUnitIndex: Int = units
        .indexOfFirst { largestUnit >= it }
        .takeUnless { it < 0 }
        ?: units.lastIndex
    return ProgressFraction(
        progress = progress.formatUnits(largestUnitIndex),
        total = total.formatUnits(largestUnitIndex),
    )
}

/**
 * Return the maximum duration between the two given durations
 */
public fun Duration.Companion.max(duration1: Duration, duration2: Duration): Duration {
    return if (duration1 >= duration2) duration1 else duration2
}

/**
 * Return the minimum duration between the two given durations
 */
public fun Duration.Companion.min(duration1: Duration, duration2: Duration): Duration {
    return if (duration1 <= duration2) duration1 else duration2
}

/**
 * Returns a duration in the ClockString format optionally taking into account the [hideHoursFieldWhenZero] and
 * [hideDaysWhenZero] flags.
 */
public fun Duration.toClockString(
    hideHoursFieldWhenZero: Boolean,
    hideDaysWhenZero: Boolean = true,
): String {
    val days: Long = this.inWholeDays
    val hours = this.inWholeHours - (days * 24)
    val totalHours = this.inWholeHours
    // Minutes and seconds are what is left after the whole total hours, so for non-negative
    // durations they stay within 0..59.
    val minutes = (this - totalHours.hours).inWholeMinutes
    val seconds = (this - (totalHours.hours + minutes.minutes)).inWholeSeconds

    return when {
        // The four-field form shows hours within the day, not total hours. Example: 26h gives
        // "1:02:00:00".
        days > 0 || !hideDaysWhenZero -> {
            String.format(
                Locale.getDefault(),
                "%01d:%02d:%02d:%02d",
                days,
                hours,
                minutes,
                seconds,
            )
        }

        hideHoursFieldWhenZero && (totalHours == 0L) -> {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }

        else -> {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", totalHours, minutes, seconds)
        }
    }
}

private fun Duration.formatUnits(largestUnitIndex: Int): String {
    var remaining = this.inWholeSeconds
    val parts = mutableListOf<Long>()
    for (unitIndex in largestUnitIndex until units.size) {
        // The leading unit is not capped and may exceed two digits. Sub-second parts were already
        // dropped by inWholeSeconds.
        parts += remaining / units[unitIndex].inWholeSeconds
        remaining %= units[unitIndex].inWholeSeconds
    }
    return parts.joinToString(":") { it.twoDigits() }
}

private fun Long.twoDigits(): String = "%02d".format(this)

/**
 * The time from [start] to [end], negative when [end] is earlier; unlike [between] it takes any
 * instant (Instant.MAX too), a span beyond Duration's range giving an infinite duration.
 */
public fun Duration.Companion.elapsedBetween(start: Instant, end: Instant): Duration =
    java.time.Duration.between(start, end).toKotlinDuration()
