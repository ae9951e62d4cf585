package com.dortano.player.ui.textprogressduration

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formats the duration of time provided in HH:MM:SS, with a leading day count when the total reaches a full day.
 *
 * Returns the time in the correct format
 * or "-- / --" for a negative duration.
 * @param duration         in [sourceTimeUnit].
 * @param totalDuration    is always in milliseconds.
 *                         If null the [duration] is used for total.
 * @param sourceTimeUnit   time unit of [duration].
 * @return returns formatted time in hh:mm:ss or d:hh:mm:ss.**/
fun formatDurationHms(
    duration: Long,
    totalDuration: Long? = null,
    sourceTimeUnit: TimeUnit = TimeUnit.MILLISECONDS
): String {
    // A negative duration gives the placeholder text instead of a time.
    return if (duration < 0) {
        "-- / --"
    } else {
        // Whether days are shown depends on the total, which is read as milliseconds. For example,
        // progress 0 with a 2-day total gives "0:00:00:00", so both sides use the same shape.
        val showDays = roundToDays(totalDuration ?: duration) > 0
        // Rounding to seconds happens before counting days. For example, 86_399_600 ms becomes
        // 86_400 s, which is 1 day.
        val days = roundToDays(duration, sourceTimeUnit)
        val (hours, minutes, seconds) = splitTime(duration, days, sourceTimeUnit)

        if (showDays) {
            // "%01d" leaves days unpadded, so 12 days shows as "12:..".
            String.format(Locale.ROOT, "%01d:%02d:%02d:%02d", days, hours, minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }
}

/**
 * Returns the number of whole days in [duration], after rounding it to seconds.
 */
fun roundToDays(duration: Long, sourceTimeUnit: TimeUnit = TimeUnit.MILLISECONDS): Long {
    val targetTimeUnit = TimeUnit.SECONDS
    // The result is converted to days, which truncates partial days. For example, 1.9 days gives
    // 1.
    return targetTimeUnit.toDays(convertRounded(duration, sourceTimeUnit, targetTimeUnit))
}

/**
 * Converts the source duration using the [TimeUnit] to time unit for [targetTimeUnit], rounding the duration.
 */
private fun convertRounded(duration: Long, sourceTimeUnit: TimeUnit, targetTimeUnit: TimeUnit): Long {
    // Add half of one targetTimeUnit, expressed in sourceTimeUnit, to round when converting
    return targetTimeUnit.convert(duration + sourceTimeUnit.convert(1, targetTimeUnit) / 2, sourceTimeUnit)
}

/**
 * Splits the passed in [duration] into hours, minutes, and seconds, and returns them in a [Triple].
 *
 * The following assumption is made:
 * [duration] is a [Long] representing milliseconds.
 *
 * @param days number of whole days to be subtracted from the given [duration] first.
 */
fun splitTime(
    duration: Long,
    days: Long = 0,
    sourceTimeUnit: TimeUnit = TimeUnit.MILLISECONDS
): Triple<Long, Long, Long> {
    // Days are removed using the value of a day expressed in the source unit.
    val remainingDuration = duration - sourceTimeUnit.convert(days, TimeUnit.DAYS)
    val targetTimeUnit = TimeUnit.SECONDS
    // Round the remaining duration to whole seconds
    val durationInSeconds = convertRounded(remainingDuration, sourceTimeUnit, targetTimeUnit)

    // Example: 3_725_400 ms rounds to 3725 s, which splits into 1 h, 2 min and 5 s.
    val hours = TimeUnit.SECONDS.toHours(durationInSeconds)
    // Minutes exclude the whole hours already counted, so they stay within 0..59.
    val minutes = TimeUnit.SECONDS.toMinutes(durationInSeconds) - TimeUnit.HOURS.toMinutes(hours)
    val seconds = durationInSeconds - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours)
    return Triple(hours, minutes, seconds)
}

/**
 * Formats the [progress] and [duration] of time provided in HH:MM:SS.
 *
 * Returns the time in the correct format
 * The total [duration] is always in milliseconds.
 * @return returns formatted time in hh:mm:ss / hh:mm:ss.**/
fun formatProgressAndTotal(progress: Long, duration: Long, sourceTimeUnit: TimeUnit = TimeUnit.MILLISECONDS): String =
    formatDurationHms(progress, duration, sourceTimeUnit) + " / " + formatDurationHms(duration, sourceTimeUnit = sourceTimeUnit)

/**
 * Formats the [progress] and [duration] of time provided in HH:MM:SS.
 *
 * Returns the [progress] time in the correct format, or "-- / --" for a negative value,
 * as well as [duration] minus the [progress] in the correct format, or "-- / --" for a negative value.
 *
 * The total [duration] is always in milliseconds.
 * @return returns formatted remaining time in hh:mm:ss / hh:mm:ss**/
fun formatRemaining(progress: Long, duration: Long, sourceTimeUnit: TimeUnit = TimeUnit.MILLISECONDS) =
    formatTime(progress, sourceTimeUnit) + " / " + formatTime(roundToSeconds(duration) - progress, sourceTimeUnit)

/**
 * Truncates to whole seconds rather than rounding. For example, 5_999 becomes 5_000.
 */
private fun roundToSeconds(duration: Long): Long {
    val millisToSeconds = 1_000L
    return (duration / millisToSeconds) * millisToSeconds
}

/**
 * Returns the time in the correct format, or "-- / --" for a negative duration.
 *
 * @param duration in [sourceTimeUnit].
 * */
private fun formatTime(duration: Long, sourceTimeUnit: TimeUnit): String {
    return if (duration < 0) {
        "-- / --"
    } else {
        // A time of at least one day uses the d:hh:mm:ss form.
        val days = roundToDays(duration, sourceTimeUnit)
        val (hours, minutes, seconds) = splitTime(duration, days, sourceTimeUnit)
        if (days > 0) {
            String.format(Locale.ROOT, "%01d:%02d:%02d:%02d", days, hours, minutes, seconds)
        } else if (hours == 0L) {
            // Under one hour, minutes are space-padded rather than zero-padded. For example, 5 min
            // 7 s gives " 5:07".
            String.format(Locale.ROOT, "%2d:%02d", minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }
}
