/*
 * Turns an EPG air-date state into display text, reading the current instant and time zone from
 * the composition's clock. getFormattedText picks a builder by state. Live text says how long ago
 * the airing started, upcoming text shows today, tomorrow or a month-day date plus a time, and the
 * other states show a fixed label or a bare date. Spans are taken as absolute values, so only
 * their size matters. That is why every helper is composable: labels and the clock both come from
 * the composition.
 */
package com.dortano.feature.pdp.ui.util

import androidx.compose.runtime.Composable
import app.clock.clock
import com.dortano.core.common.extensions.between
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import app.content.ui.PdpUiModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.time.Duration

/**
 * Counts calendar days in either direction, so March 1 and March 3 give 2 whichever comes first.
 */
private fun daysBetween(x: LocalDate, y: LocalDate): Int = abs(x.until(y, ChronoUnit.DAYS)).toInt()

/**
 * Counts complete 24-hour spans on local date-times rather than calendar days, so 23:00 to 01:00
 * the next day gives 0.
 */
private fun daysBetween(x: ZonedDateTime, y: ZonedDateTime): Int = abs(x.until(y, ChronoUnit.DAYS)).toInt()

@Composable
private fun getEpgConcludedText() = labelComposable(LabelStringIds.concluded)

@Composable
private fun getEpgLiveText(startTime: Instant?): String? {
    // A missing start time yields no text at all.
    if (startTime == null) return null
    val clock = clock()
    val now = clock.instant()
    val currentZonedDate = now.atZone(clock.zone)
    val startZonedDate = startTime.atZone(clock.zone)

    // Checked before hours, so an airing that started 30 hours ago reads as 1 day, while one 20
    // hours ago falls through to the hours branch.
    val daysElapsed = daysBetween(currentZonedDate, startZonedDate)
    // Hours are total whole hours and minutes are only the remainder, so 2h15m gives hours 2 and
    // minutes 15, and 45 seconds gives 0 and 0, which shows the just-started label.
    val (hours, minutes) = now.invokeWithElapsedParts(startTime) { hours, minutes, _ -> hours to minutes }

    return when {
        daysElapsed > 0 -> "${getStartedLabel()} ${getDaysElapsedLabel(daysElapsed)}"
        // less than 24 hours
        hours > 0 -> "${getStartedLabel()} ${getHoursMinutesElapsedLabel(hours = hours, minutes = minutes)}"
        // less than 1 hour
        minutes > 0 -> "${getStartedLabel()} ${getMinutesElapsedLabel(minutes)}"
        else -> labelComposable(LabelStringIds.justStarted)
    }
}

@Composable
private fun getDaysElapsedLabel(daysElapsed: Int) = formattedLabelComposable(LabelStringIds.daysAgo, daysElapsed)

@Composable
private fun getHoursMinutesElapsedLabel(hours: Int, minutes: Int) =
    labelComposable(LabelStringIds.hoursMinutesAgo, "hours" to hours.toString(), "mins" to minutes.toString())

@Composable
private fun getMinutesElapsedLabel(minutes: Int) = labelComposable(LabelStringIds.minutesAgo, "mins" to minutes.toString())

@Composable
private fun getStartedLabel() = labelComposable(LabelStringIds.started)

@Composable
private fun getEpgUpcomingText(startTime: Instant?): String? {
    // As with live text, a missing start time yields no text.
    if (startTime == null) return null
    val clock = clock()
    val now = clock.instant()
    val currentDate = now.atZone(clock.zone).toLocalDate()
    val startDate = startTime.atZone(clock.zone).toLocalDate()

    // Compares calendar dates, so a start at 00:30 seen at 23:50 the day before counts as tomorrow
    // even though it is only 40 minutes away.
    val daysUntil = daysBetween(currentDate, startDate)
    // Total seconds of the absolute span, so a start 30 seconds in the past also counts as under a
    // minute.
    val secondsUntil = now.invokeWithDurationTotals(startTime) { _, _, seconds -> seconds }
    return when {
        // Tested first, so anything within a minute shows the not-started label instead of today's
        // time.
        secondsUntil < 60 -> labelComposable(LabelStringIds.stageLiveNotStarted)
        daysUntil == 0 -> "${labelComposable(LabelStringIds.today)} • ${startTime.toHourMinuteFormat()}"
        daysUntil == 1 -> "${labelComposable(LabelStringIds.tomorrow)} • ${startTime.toHourMinuteFormat()}"
        else -> "${startTime.toMonthDayFormat()} • ${startTime.toHourMinuteFormat()}"
    }
}

// Passes the absolute elapsed time as (whole hours, minutes component, seconds component).
private inline fun <T> Instant.invokeWithElapsedParts(other: Instant, block: (Int, Int, Int) -> T) = Duration.between(this, other).absoluteValue
    .toComponents { hours, minutes, seconds, _ -> block(hours.toInt(), minutes, seconds) }

// Passes the absolute time span as total whole hours, minutes and seconds.
private inline fun <T> Instant.invokeWithDurationTotals(other: Instant, block: (Int, Int, Int) -> T) = Duration.between(this, other).absoluteValue.run {
    // Each value is a total rather than a component, so 90 minutes gives 1, 90 and 5400.
    block(inWholeHours.toInt(), inWholeMinutes.toInt(), inWholeSeconds.toInt())
}

/**
 * Default shows only the month and day, with no time.
 */
@Composable
fun PdpUiModel.HeroContent.Epg.AirDateState.getFormattedText(): String? = when (this) {
    is PdpUiModel.HeroContent.Epg.AirDateState.Live -> getEpgLiveText(startTime = startTime)
    is PdpUiModel.HeroContent.Epg.AirDateState.Upcoming -> getEpgUpcomingText(startTime = startTime)
    is PdpUiModel.HeroContent.Epg.AirDateState.Concluded -> getEpgConcludedText()
    is PdpUiModel.HeroContent.Epg.AirDateState.Default -> startTime.toMonthDayFormat()
}

/**
 * Formats in the clock's zone with default-locale AM/PM text and lowercases it, so 19:05 becomes
 * something like 7:05pm.
 */
@Composable
private fun Instant.toHourMinuteFormat() = DateTimeFormatter.ofPattern("h:mma").format(atZone(clock().zone)).lowercase()

/**
 * Gives the full month name and an unpadded day in the clock's zone, such as "March 5".
 */
@Composable
private fun Instant.toMonthDayFormat() = DateTimeFormatter.ofPattern("MMMM d").format(atZone(clock().zone))
