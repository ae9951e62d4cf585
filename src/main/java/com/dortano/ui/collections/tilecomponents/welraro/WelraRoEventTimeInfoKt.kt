/*
 * Builds a fixed-width, two-line time block for an event tile from a StreamAvailability stage: a
 * status label on top and a time or date label below, either of which may be missing. One when
 * maps each stage variant to its status label, and a second when sends the variants that have a
 * time label to helpers. Those helpers turn UTC instants into the clock's zone and format the
 * result. For a Live stage, the helper keeps its own current time in Compose state and runs a
 * coroutine that updates it on a schedule, so the elapsed-time label changes as time passes.
 */
package com.dortano.ui.collections.tilecomponents.welraro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.tiles3.StreamAvailability
import app.clock.clock
import com.dortano.ui.collections.tilecomponents.getFormattedDate
import com.dortano.ui.collections.tilecomponents.getFormattedTime
import com.dortano.ui.collections.tilecomponents.getLiveElapsedTimeLabel
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.format.daysBetween
import app.format.hoursBetween
import app.format.minutesBetween
import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.delay

@Composable
internal fun WelraRoEventTimeInfo(stage: StreamAvailability, modifier: Modifier = Modifier) {
    val primaryLabel = getSingleLiveEventStageLabel(stage)
    val secondaryLabel = getSingleLiveEventTimeLabel(stage)
    Column(modifier = modifier.width(96.dp)) {
        // Primary time label
        primaryLabel?.let {
            // Shown only when a status label exists; Expired, NotApplicable and a Live stage with
            // no start time give none.
            Text(
                text = primaryLabel,
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.label,
            )
        }

        // Secondary event time label
        secondaryLabel?.let {
            // Skipped for Concluded, Delayed, Cancelled, Expired and NotApplicable, and whenever
            // an instant the helper needs is null.
            Text(
                text = secondaryLabel,
                color = Theme.colorScheme.text.secondary,
                style = Theme.typography.label,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

@Composable
private fun getSingleLiveEventStageLabel(stage: StreamAvailability): String? {
    // Every variant maps to a fixed label except Live, whose label depends on whether the clock
    // has passed the start time.
    return when (stage) {
        is StreamAvailability.Upcoming -> { formattedLabelComposable(LabelStringIds.stageUpcoming) }
        is StreamAvailability.Delayed -> { formattedLabelComposable(LabelStringIds.delayed) }
        is StreamAvailability.Cancelled -> { formattedLabelComposable(LabelStringIds.cancelled) }
        is StreamAvailability.Replay -> { formattedLabelComposable(LabelStringIds.badgeReplay) }
        is StreamAvailability.Live -> {
            // A Live stage with no start time returns no status label at all, not a fallback.
            val startUtc = stage.startTime ?: return null
            val clock = clock()
            val now = clock.instant().atZone(clock.zone)
            // Keyed on the instant, so the zone conversion reruns only when the start time
            // changes.
            val start = remember(startUtc) {
                startUtc.atZone(clock.zone)
            }
            val label =
                if (now.isAfter(start)) {
                    formattedLabelComposable(LabelStringIds.badgeLive)
                } else {
                    formattedLabelComposable(LabelStringIds.stageLiveNotStarted)
                }
            label
        }
        is StreamAvailability.Concluded -> { formattedLabelComposable(LabelStringIds.concluded) }
        is StreamAvailability.UpcomingReplay -> { formattedLabelComposable(LabelStringIds.badgeUpcomingReplay) }
        is StreamAvailability.Expired, is StreamAvailability.NotApplicable -> null
    }
}

@Composable
private fun getSingleLiveEventTimeLabel(stage: StreamAvailability): String? {
    return when (stage) {
        is StreamAvailability.Upcoming -> { getUpcomingLabel(stage.startTime) }
        is StreamAvailability.Replay -> { getReplayLabel(stage.startTime) }
        is StreamAvailability.Live -> getLiveLabel(startInstant = stage.startTime, endInstant = stage.endTime)
        is StreamAvailability.UpcomingReplay -> { getUpcomingReplayLabel(stage.startTime) }
        is StreamAvailability.Concluded,
        is StreamAvailability.Delayed,
        is StreamAvailability.Cancelled,
        is StreamAvailability.Expired,
        is StreamAvailability.NotApplicable -> null
    }
}

@Composable
private fun getUpcomingLabel(utcInstant: Instant?): String? {
    if (utcInstant == null) return null
    val clock = clock()
    val epg = remember(utcInstant) {
        utcInstant.atZone(clock.zone)
    }
    val startTime = remember(utcInstant) {
        epg.toLocalTime()
    }

    // Only the local time of day is shown, with no date, so an event days away reads like one
    // later today.
    val label = getFormattedTime(localTime = startTime)
    return label
}

@Composable
private fun getUpcomingReplayLabel(startTimeUtc: Instant?): String? {
    if (startTimeUtc == null) return null
    val clock = clock()
    val epg = remember(startTimeUtc) {
        startTimeUtc.atZone(clock.zone)
    }
    // Keyed on the zoned start, so the date is extracted again only when the start instant
    // changes.
    val startDate = remember(epg) {
        epg.toLocalDate()
    }
    val startDateFormatted = getFormattedDate(localDate = startDate)
    return startDateFormatted
}

@Composable
private fun getReplayLabel(startTimeUtc: Instant?): String? {
    if (startTimeUtc == null) return null
    val clock = clock()
    val now = clock.instant().atZone(clock.zone)
    // The day comes from its own clock read, separate from now on the line above.
    val today = ZonedDateTime.now(clock).toLocalDate()
    val epg = remember(startTimeUtc) {
        startTimeUtc.atZone(clock.zone)
    }
    val startDate = remember(epg) {
        epg.toLocalDate()
    }
    val label =
        if (today.daysBetween(startDate) == 0) {
            val hoursAgo = now.hoursBetween(epg)
            // When hoursBetween gives zero or less, the age is shown in minutes instead, passed as
            // a named "mins" argument.
            if (hoursAgo > 0) {
                formattedLabelComposable(LabelStringIds.hoursAgo, hoursAgo)
            } else {
                val minutesAgo = now.minutesBetween(epg)
                formattedLabelComposable(LabelStringIds.minutesAgo, "mins" to minutesAgo.toString())
            }
        } else {
            val dateFormatted = getFormattedDate(localDate = startDate)
            dateFormatted
        }
    return label
}

@Composable
private fun getLiveLabel(startInstant: Instant?, endInstant: Instant?): String? {
    // Both ends are required, because the refresh loop below needs the end time.
    if (startInstant == null || endInstant == null) return null
    val clock = clock()
    // The remembered state has no key, so it survives recomposition and is rewritten only by the
    // effect below.
    val now = remember {
        mutableStateOf(clock.instant().atZone(clock.zone))
    }

    val epgStart = startInstant.atZone(clock.zone)
    val epgEnd = endInstant.atZone(clock.zone)
    val nowValue = now.value
    val minutesUntilStart = nowValue.minutesBetween(epgStart)
    val hoursUntilStart = nowValue.hoursBetween(epgStart)
    val daysUntilStart = nowValue.daysBetween(epgStart)
    val hasStarted = nowValue.isAfter(epgStart)

    // Restarts when either instant changes; hasStarted is the value from the composition that
    // launched it.
    LaunchedEffect(startInstant.epochSecond, endInstant.epochSecond) {
        if (!hasStarted) {
            // Sleeps until one second past the start, e.g. 90 s to go gives delay(91000), then
            // refreshes now so the label switches to the started form.
            val timeDiffToStart = ChronoUnit.SECONDS.between(now.value, epgStart).plus(1)
            delay(timeDiffToStart * 1000)
            now.value = clock.instant().atZone(clock.zone)
        }
        // Wakes just after each whole minute before the end: 185 s left gives 185 rem 60 + 1 = 6
        // s, then 179 s gives 60 s. The loop stops once now is no longer before epgEnd.
        while (now.value.isBefore(epgEnd)) {
            val timeDiffToEnd = ChronoUnit.SECONDS.between(now.value, epgEnd)
                .rem(60)
                .plus(1)
            delay(timeDiffToEnd * 1000)
            now.value = clock.instant().atZone(clock.zone)
        }
    }

    // Minutes until the event has started (or time since the event started)
    val elapsedTimeLabel = if (minutesUntilStart == 0 && hasStarted) {
        // Zero minutes is split by hasStarted into a just-started label or a starting-now label.
        formattedLabelComposable(LabelStringIds.justStarted)
    } else if (minutesUntilStart == 0 && !hasStarted) {
        formattedLabelComposable(LabelStringIds.startingNow)
    } else {
        // All three unit counts and the live flag are passed on, and getLiveElapsedTimeLabel picks
        // the wording.
        getLiveElapsedTimeLabel(
            days = daysUntilStart,
            hours = hoursUntilStart,
            minutes = minutesUntilStart,
            isLive = hasStarted,
        )
    }
    return elapsedTimeLabel
}
