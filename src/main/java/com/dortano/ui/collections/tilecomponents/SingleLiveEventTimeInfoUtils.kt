/*
 * Builds the time and status text for a single live-event tile from a StreamAvailability stage.
 * getSingleLiveEventTimeInfo sends each stage subtype to a private builder that returns a
 * TimeInfo, made from a leading part and an optional second part, or null. The two public wrappers
 * turn that TimeInfo into a plain String or an AnnotatedString whose leading part is bold.
 * getSingleLiveEventFormattedLabelWithDate is a separate path: it starts from the formatted start
 * date and then replaces or prefixes it according to the stage. Every instant is converted to the
 * zone of the clock returned by clock(), and derived values are cached with remember, keyed by
 * their inputs.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import app.tiles3.StreamAvailability
import app.clock.clock
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.format.daysBetween
import app.format.hoursBetween
import app.format.minutesBetween
import app.format.secondsBetween
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAccessor
import java.util.Locale
import kotlinx.coroutines.delay

@Composable
fun getFormattedDate(localDate: LocalDate): String = remember(localDate) { "MMMM d".formatPattern(localDate) }

@Composable
fun getFormattedTime(localTime: LocalTime): String = remember(localTime) {
    "h:mma".formatPattern(localTime).lowercase(Locale.ROOT)
}

@Composable
private fun getCancelledLabel(cancelled: Boolean?): TimeInfo {
    val cancelledLabel = formattedLabelComposable(LabelStringIds.cancelled)
    val statusLabel = when (cancelled) {
        true -> formattedLabelComposable(LabelStringIds.statusPrefixTrue)
        false -> formattedLabelComposable(LabelStringIds.statusPrefixFalse)
        null -> null
    }
    return TimeInfo(statusLabel?.plus(" ")?.plus(cancelledLabel) ?: cancelledLabel)
}

@Composable
private fun getConcludedLabel(isCancelled: Boolean): TimeInfo {
    val status = if (isCancelled) {
        formattedLabelComposable(LabelStringIds.statusPrefixTrue)
    } else {
        formattedLabelComposable(LabelStringIds.statusPrefixFalse)
    }
    return TimeInfo("$status ${formattedLabelComposable(LabelStringIds.concluded)}")
}

@Composable
private fun getDelayedLabel(): TimeInfo {
    return TimeInfo(formattedLabelComposable(LabelStringIds.delayed))
}

@Composable
private fun getExpiredLabel(startTime: Instant?): TimeInfo? {
    return if (startTime != null) {
        val clock = clock()
        val time = remember(startTime) {
            startTime.atZone(clock.zone)
        }
        val date = remember(time) { time.toLocalDate() }
        val weekDay = getFormattedWeekDay(date) + ","
        val formattedDate = getFormattedDate(date)
        TimeInfo(weekDay, formattedDate)
    } else {
        null
    }
}

@Composable
private fun getFormattedWeekDay(date: LocalDate): String = remember(date) { "EEEE".formatPattern(date) }

@Composable
private fun getFormattedYear(date: LocalDate): String = remember(date) { "yyyy".formatPattern(date) }

@Composable
fun getLiveElapsedTimeLabel(
    days: Int,
    hours: Int,
    minutes: Int,
    isLive: Boolean,
): String? {
    return when {
        days > 0 -> if (isLive) formattedLabelComposable(LabelStringIds.daysAgo, days) else formattedLabelComposable(LabelStringIds.inDays, days)
        hours in 1..23 -> if (isLive) {
            val hourMinutes = minutes % 60
            if (hourMinutes == 0) {
                formattedLabelComposable(LabelStringIds.hoursAgo, hours)
            } else {
                formattedLabelComposable(
                    LabelStringIds.hoursMinutesAgo,
                    "hours" to hours.toString(),
                    "mins" to hourMinutes.toString(),
                )
            }
        } else {
            // The upcoming wording shows whole hours only. The unit label receives quantity so it
            // can take the singular or plural form.
            formattedLabelComposable(
                LabelStringIds.inHours,
                "hour" to hours.toString(),
                "hourLabel" to formattedLabelComposable(LabelStringIds.hoursUnit, quantity = hours),
            )
        }
        // This branch is reached only when hours is outside 1..23. A day-0 value of 24 or more
        // hours therefore falls through here and ends as null.
        minutes in 1..59 -> if (isLive) {
            formattedLabelComposable(LabelStringIds.minutesAgo, "mins" to minutes.toString())
        } else {
            formattedLabelComposable(
                LabelStringIds.inMinutes,
                "min" to minutes.toString(),
                "minLabel" to formattedLabelComposable(LabelStringIds.minutesUnit, quantity = minutes),
            )
        }
        else -> null
    }
}

@Composable
private fun getLiveLabel(
    startTime: Instant?,
    endTime: Instant?,
): TimeInfo? {
    if (startTime == null) return null
    val clock = clock()
    val currentInstant = remember { mutableStateOf(clock.instant().atZone(clock.zone)) }
    val time = startTime.atZone(clock.zone)
    val time1 = endTime?.atZone(clock.zone)

    val now = currentInstant.value
    val minutes = now.minutesBetween(time)
    val hours = now.hoursBetween(time)
    val days = now.daysBetween(time, true)
    // A zero minute difference picks the "just started" wording when the start time is past, and
    // the "starting now" wording when it is still ahead.
    val sameMinute = minutes == 0
    val after = now.isAfter(time)
    // Refreshes the current time when the event starts, then about once a minute until it ends
    LaunchedEffect(startTime.epochSecond, endTime?.epochSecond) {
        if (!after) {
            // Sleeps until one second after the start so that after turns true on the refresh. For
            // example, 90 s before the start it sleeps 91 s.
            val seconds = ChronoUnit.SECONDS.between(currentInstant.value, time) + 1
            delay(seconds * 1_000)
            currentInstant.value = clock.instant().atZone(clock.zone)
        }
        // With no end time this refreshes every 60 s for as long as the effect stays active. With
        // an end time it stops after the first refresh at or past the end.
        while (time1 == null || currentInstant.value.isBefore(time1)) {
            // Lines refreshes up with the whole-minute marks counted back from the end. With 125 s
            // left, 125 % 60 + 1 = 6 s; after that, 119 s left gives 59 + 1 = 60 s.
            val seconds = time1
                ?.let { ChronoUnit.SECONDS.between(currentInstant.value, it) % 60 + 1 }
                ?: 60L
            delay(seconds * 1_000)
            currentInstant.value = clock.instant().atZone(clock.zone)
        }
    }
    val label = when {
        sameMinute && after -> formattedLabelComposable(LabelStringIds.justStarted)
        sameMinute && !after -> formattedLabelComposable(LabelStringIds.startingNow)
        after -> formattedLabelComposable(LabelStringIds.started)
        else -> formattedLabelComposable(LabelStringIds.startsIn)
    }
    return TimeInfo(
        label,
        getLiveElapsedTimeLabel(
            days,
            hours,
            minutes,
            after,
        ),
    )
}

@Composable
private fun getReplayLabel(startTime: Instant?): TimeInfo? {
    if (startTime == null) return null
    val clock = clock()
    val now = clock.instant().atZone(clock.zone)
    val time = remember(startTime) { startTime.atZone(clock.zone) }
    val seconds = now.secondsBetween(time)
    return if (seconds <= 60) {
        TimeInfo(formattedLabelComposable(LabelStringIds.justNow))
    } else {
        val hours = now.hoursBetween(time)
        val days = now.daysBetween(time)
        when (days) {
            0 -> {
                when {
                    hours > 0 -> TimeInfo(formattedLabelComposable(LabelStringIds.hoursAgo, hours), null)
                    else -> TimeInfo(
                        formattedLabelComposable(LabelStringIds.minutesAgo, "mins" to now.minutesBetween(time).toString()),
                        null,
                    )
                }
            }
            1 -> {
                // On day 1, an hour count above 24 switches to the "one day ago" label; otherwise
                // the hour count is shown.
                if (hours > 24) {
                    TimeInfo(formattedLabelComposable(LabelStringIds.oneDayAgo), null)
                } else {
                    TimeInfo(formattedLabelComposable(LabelStringIds.hoursAgo, hours), null)
                }
            }
            in 2..6 -> {
                val date = time.toLocalDate()
                TimeInfo(
                    getFormattedWeekDay(date) + ",",
                    getFormattedDate(date),
                )
            }
            else -> {
                val date = time.toLocalDate()
                TimeInfo(
                    getFormattedDate(date) + ",",
                    getFormattedYear(date),
                )
            }
        }
    }
}

@Composable
fun getSingleLiveEventFormattedLabelWithDate(
    stage: StreamAvailability,
    cancelled: Boolean?,
): String {
    var label = stage.startTime?.let {
        getFormattedDate(it.atZone(clock().zone).toLocalDate())
    } ?: ""

    when (stage) {
        is StreamAvailability.Cancelled -> {
            val cancelledTimeInfo = getCancelledLabel(cancelled).toString()
            label = if (label.isNotEmpty()) "$cancelledTimeInfo $label" else cancelledTimeInfo
        }
        is StreamAvailability.Delayed -> {
            label = getDelayedLabel().toString()
        }
        is StreamAvailability.Live -> {
            val now = Instant.now(clock())
            // A Live stage whose start time is not yet past is shown with the upcoming wording.
            label = if (now.isAfter(stage.startTime)) {
                getLiveLabel(stage.startTime, stage.endTime).toString()
            } else {
                getUpcomingLabelWithDate(stage.startTime, label)
            }
        }
        is StreamAvailability.Upcoming -> {
            label = getUpcomingLabelWithDate(stage.startTime, label)
        }
        is StreamAvailability.UpcomingReplay -> {
            label = getUpcomingReplayTimeInfo(stage.startTime).toString()
        }
        else -> {
            // ignore the rest
        }
    }
    return label
}

@Composable
private fun getUpcomingReplayTimeInfo(
    startTime: Instant?,
): TimeInfo? {
    if (startTime == null) return null
    val clock = clock()
    val today = ZonedDateTime.now(clock).toLocalDate()
    val time = remember(startTime, clock.zone) { startTime.atZone(clock.zone) }
    val startDate = remember(time) { time.toLocalDate() }
    val daysBetween = today.daysBetween(startDate)
    val preLabel: String
    val label: String
    when (daysBetween) {
        0 -> {
            preLabel = formattedLabelComposable(LabelStringIds.replayToday)
            val startTimeLocal = time.toLocalTime()
            label = getFormattedTime(startTimeLocal)
        }
        1 -> {
            preLabel = formattedLabelComposable(LabelStringIds.replayTomorrow)
            val startTimeLocal = time.toLocalTime()
            label = getFormattedTime(startTimeLocal)
        }
        else -> {
            preLabel = formattedLabelComposable(LabelStringIds.replayOn)
            label = getFormattedDate(startDate)
        }
    }
    return TimeInfo(preLabel, label)
}

@Composable
private fun getUpcomingLabel(
    startTime: Instant?,
): TimeInfo? {
    if (startTime == null) return null
    val clock = clock()
    val today = ZonedDateTime.now(clock).toLocalDate()
    val time = remember(startTime, clock.zone) { startTime.atZone(clock.zone) }
    val startDate = remember(time) { time.toLocalDate() }

    val daysBetween = today.daysBetween(startDate)

    val label = when (daysBetween) {
        0 -> formattedLabelComposable(LabelStringIds.today) + " \u2022"
        1 -> formattedLabelComposable(LabelStringIds.tomorrow) + " \u2022"
        else -> getFormattedDate(startDate) + " \u2022"
    }
    val startTimeLocal = time.toLocalTime()
    return TimeInfo(label, getFormattedTime(startTimeLocal))
}

@Composable
private fun getUpcomingLabelWithDate(
    startTime: Instant?,
    dateLabel: String,
): String {
    if (startTime == null) return ""
    val clock = clock()
    val now = remember { clock.instant() }
    val time = remember(startTime) { startTime.atZone(clock.zone) }
    val startTimeLocal = remember(startTime) { time.toLocalTime() }
    val formattedStartTime = getFormattedTime(startTimeLocal)
    var label = dateLabel
    val timeBetween = remember(now, startTime) { now.secondsBetween(startTime) }
    val daysBetween = remember(now, startTime) { now.daysBetween(startTime) }
    when {
        timeBetween <= 60 -> label = formattedLabelComposable(LabelStringIds.startingNow)
        daysBetween == 0 -> label = formattedLabelComposable(LabelStringIds.today) + " • $formattedStartTime"
        daysBetween == 1 -> label = formattedLabelComposable(LabelStringIds.tomorrow) + " • $formattedStartTime"
    }
    return label
}

@Composable
private fun getSingleLiveEventTimeInfo(stage: StreamAvailability, isCancelled: Boolean): TimeInfo? {
    return when (stage) {
        is StreamAvailability.Cancelled -> getCancelledLabel(isCancelled)
        is StreamAvailability.Concluded -> getConcludedLabel(isCancelled)
        is StreamAvailability.Delayed -> getDelayedLabel()
        is StreamAvailability.Expired -> getExpiredLabel(stage.startTime)
        is StreamAvailability.Live -> getLiveLabel(stage.startTime, stage.endTime)
        is StreamAvailability.Replay -> getReplayLabel(stage.startTime)
        is StreamAvailability.Upcoming -> getUpcomingLabel(stage.startTime)
        is StreamAvailability.NotApplicable -> null
        is StreamAvailability.UpcomingReplay -> getUpcomingReplayTimeInfo(stage.startTime)
    }
}

@Composable
fun getSingleLiveEventTimeInfoFormattedLabel(stage: StreamAvailability, isCancelled: Boolean): AnnotatedString {
    // A stage that yields no TimeInfo gives an empty AnnotatedString.
    val timeInfo = getSingleLiveEventTimeInfo(stage, isCancelled) ?: return AnnotatedString("")
    return remember(timeInfo) {
        // The leading part of the time info is shown in bold
        val spanStyles = timeInfo.preTimeInfo
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { listOf(AnnotatedString.Range(SpanStyle(fontWeight = FontWeight.Bold), 0, it.length)) }
            ?: emptyList()
        AnnotatedString(timeInfo.toString(), spanStyles)
    }
}

@Composable
fun getSingleLiveEventTimeInfoLabel(stage: StreamAvailability, isCancelled: Boolean): String? {
    val timeInfo = getSingleLiveEventTimeInfo(stage, isCancelled)
    // Returns null both when there is no TimeInfo and when its string form is empty.
    return timeInfo?.toString()?.takeIf { it.isNotEmpty() }
}

/**
 * The receiver is the pattern and the argument is the value to format. A new formatter is built on
 * each call, using the default locale.
 */
private fun String.formatPattern(pattern: TemporalAccessor): String = DateTimeFormatter.ofPattern(this).format(pattern)
