/*
 * Turns an event's Availability into a one-line tile time label and renders it. EpgEventTimeInfo
 * shows text only when getEpgEventTimeInfo169 returns some; that function picks a live, concluded
 * or upcoming label by subtype. The live path keeps the current time in remembered state, and a
 * LaunchedEffect refreshes it each minute so the elapsed-time label recomposes while the event
 * runs. All times are placed in the zone of the clock from clock().
 */
package com.dortano.ui.collections.tilecomponents.infobadge

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.clock.clock
import app.format.LocalTileDimensionProvider
import app.format.daysBetween
import app.tiles3.Availability
import com.dortano.ui.collections.tilecomponents.getFormattedDate
import com.dortano.ui.collections.tilecomponents.getFormattedTime
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

@Composable
public fun EpgEventTimeInfo(
    stage: Availability,
    modifier: Modifier = Modifier,
) {
    // A null label, from an unmatched stage or missing times, renders nothing.
    val label = getEpgEventTimeInfo169(stage)
    label?.let {
        Text(
            text = it,
            modifier = modifier,
            color = Theme.colorScheme.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTileDimensionProvider.current.sleTimeInfoTextStyle,
        )
    }
}

@Composable
public fun getEpgEventTimeInfo169(stage: Availability): String? {
    // Any subtype other than these three yields null.
    return when (stage) {
        is Availability.Live -> getLiveLabel(stage.startTime, stage.endTime)
        is Availability.Concluded -> LabelStringIds.concluded.formattedLabelComposable()
        is Availability.Upcoming -> getUpcomingLabel(stage.startTime)
        else -> null
    }
}

@Composable
private fun getLiveLabel(
    startTimeInstant: Instant?,
    endTimeInstant: Instant?,
): String? {
    if (startTimeInstant == null || endTimeInstant == null) return null

    val clock = clock()
    // Held as state so the effect's writes trigger recomposition and recompute the elapsed parts
    // below.
    var currentInstant by remember { mutableStateOf(clock.instant().atZone(clock.zone)) }
    val date = startTimeInstant.atZone(clock.zone)
    val day = date.toLocalDate()
    val endTime = endTimeInstant.atZone(clock.zone)
    val isCurrentInstantAfterStartTime = currentInstant.isAfter(date)
    // This is elapsed time since the start: 1 day 3 h 20 min after start gives hours 1 (whole
    // days), hours24 3 and mins 20. Before the start the parts are zero or negative.
    val durationLeft = Duration.between(date, currentInstant)
    val hours = durationLeft.toDays()
    val hours24 = durationLeft.toHoursPart()
    val mins = durationLeft.toMinutesPart()
    val isMinuteZero = mins == 0
    // Restarts only when the start or end second changes; the before or after start branch is
    // fixed at launch.
    LaunchedEffect(startTimeInstant.epochSecond, endTimeInstant.epochSecond) {
        if (isCurrentInstantAfterStartTime) {
            while (currentInstant.isBefore(endTime)) {
                // Sleeps until one second past the next minute counted back from the end: 125 s
                // left gives 125 % 60 = 5, so 6000 ms. Stops once now reaches the end.
                delay((ChronoUnit.SECONDS.between(currentInstant, endTime) % 60) * 1000 + 1000)
                currentInstant = clock.instant().atZone(clock.zone)
            }
        } else {
            // Waits until one second past the start, then ticks as in the live loop.
            delay((ChronoUnit.SECONDS.between(currentInstant, date) + 1) * 1000)
            currentInstant = clock.instant().atZone(clock.zone)
            while (currentInstant.isBefore(endTime)) {
                delay((ChronoUnit.SECONDS.between(currentInstant, endTime) % 60) * 1000 + 1000)
                currentInstant = clock.instant().atZone(clock.zone)
            }
        }
    }
    // If Days
    if (hours > 0) {
        return getLiveLabelForDays(hours24, hours.toInt())
        // If Hours
    } else if (hours24 in 1..23) {
        return getLiveLabelForHours(hours24, mins)
        // If minutes
    } else if (mins in 1..59) {
        return labelComposable(LabelStringIds.liveMinutes, mins)
        // If live now
    } else if (isMinuteZero) {
        return LabelStringIds.liveNow.formattedLabelComposable()
        // If future days
    } else {
        // Reached for negative minutes: 5 minutes before start gives mins -5, so the start date is
        // shown.
        return getFormattedDate(day)
    }
}

@Composable
private fun getLiveLabelForDays(hours24: Int, days: Int): String {
    // Whole days, such as 2 days 0 h, use the days-only label; otherwise days set the plural
    // quantity.
    return if (hours24 == 0) {
        labelComposable(LabelStringIds.liveDays, days)
    } else {
        LabelStringIds.liveDaysHours.formattedLabelComposable("smart_count" to days.toString(), "hours" to hours24.toString(), quantity = days)
    }
}

@Composable
private fun getLiveLabelForHours(hours24: Int, mins: Int): String {
    return if (mins == 0) {
        LabelStringIds.liveHours.formattedLabelComposable("hours" to hours24.toString())
    } else {
        LabelStringIds.liveHoursMinutes.formattedLabelComposable(
            "hours" to hours24.toString(),
            "smart_count" to (mins % 60).toString(),
            quantity = mins % 60,
        )
    }
}

@Composable
private fun getUpcomingLabel(startTimeInstant: Instant?): String? {
    startTimeInstant ?: return null

    val clock = clock()
    val today = ZonedDateTime.now(clock).toLocalDate()
    // Remembered per start instant and clock zone; today is read again on every composition.
    val dateTime = remember(startTimeInstant, clock.zone) { (startTimeInstant.atZone(clock.zone)) }
    val date = remember(dateTime) { dateTime.toLocalDate() }
    // 0 gives Today, 1 Tomorrow, anything else the formatted date, each with a bullet before the
    // local start time.
    val label: String = when (today.daysBetween(date)) {
        0 -> "${LabelStringIds.today.formattedLabelComposable()} • "
        1 -> "${LabelStringIds.tomorrow.formattedLabelComposable()} • "
        else -> "${getFormattedDate(date)} • "
    }
    return label + getFormattedTime(dateTime.toLocalTime())
}
