package com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import app.format.daysBetween
import app.tiles3.StreamAvailability as SingleLiveEventStage

import kotlinx.coroutines.delay

import app.clock.clock
import androidx.compose.ui.text.style.TextOverflow

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

@Composable
fun SingleLiveEventStageBadge(
    stage: SingleLiveEventStage,
    isLiveAiring: Boolean,
    modifier: Modifier = Modifier,
) {
    // We don't display any badge if the badge label is null.
    val label = getBadgeLabel(stage, isLiveAiring) ?: return
    val backgroundColor = getBadgeBackgroundColor(stage, isLiveAiring)

    // Text colour and description are worked out inside the container so they are read in its
    // composition scope.
    TileInfoBadgeContainer(modifier = modifier, backgroundColor = backgroundColor) {
        val textColor = getBadgeTextColor(stage, isLiveAiring)
        val contentDescription = getSemanticsBadgeLabel(stage)
        SingleLiveEventStageBadgeText(
            text = label,
            color = textColor,
            contentDescription = contentDescription,
        )
    }
}

@Composable
internal fun SingleLiveEventStageBadgeText(
    text: String,
    color: Color,
    contentDescription: String? = null,
) {
    Text(
        modifier =
            Modifier.semantics(mergeDescendants = false) {
                // A null or empty description leaves the default semantics in place, so the
                // visible text is announced.
                if (contentDescription.isNotNullOrEmpty()) {
                    this.contentDescription = contentDescription
                }
            },
        text = text,
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = Theme.typography.badge,
        softWrap = false,
    )
}

/**
 * Returns what the badge should display.
 * Note: There are various broad groups (live, upcoming, etc). Each group represents
 *  a different meaning and the badge will display what it should display depending on the group.
 */
@Composable
private fun getBadgeLabel(
    stage: SingleLiveEventStage,
    isLiveAiring: Boolean,
): String? {
    return when (stage) {
        is SingleLiveEventStage.Live -> {
            // Keyed on the stage and isLiveAiring so a change to either recomputes the value; the
            // LaunchedEffect below can also flip it once the start time passes.
            var isLive by remember(stage, isLiveAiring) { mutableStateOf(stage.isLive(isLiveAiring)) }
            // Without a start time there is no way to tell live from upcoming, so no badge is
            // shown.
            val startTime = stage.startTime ?: return null

            when {
                isLive -> formattedLabelComposable(labelId = LabelStringIds.badgeLive)

                // A live-stage event not yet started shows the upcoming label until the delayed
                // recheck turns it live.
                startTime.isAfter(Instant.now(clock())) -> {
                    // Captured once so the effect and the labels below read the same clock.
                    val clock = clock()
                    // Waits until the start time has passed, then re-evaluates whether the event is live.
                    LaunchedEffect(startTime.epochSecond, stage, isLiveAiring) {
                        val currentTime = clock.instant().atZone(clock.zone)
                        val startDateTime = startTime.atZone(clock.zone)
                        // Adding 1 makes the wait end just after the start instant rather than on
                        // it, so isLive(), which needs a start strictly before now, is already
                        // true when rechecked. E.g. 90 seconds ahead gives a 91 second delay.
                        val epochEventJustPassed = ChronoUnit.SECONDS.between(currentTime, startDateTime) + 1
                        delay(1000 * epochEventJustPassed)
                        isLive = stage.isLive(isLiveAiring)
                    }
                    getUpcomingBadgeLabel(stage.startTime)
                }

                else -> null
            }
        }

        is SingleLiveEventStage.Replay -> formattedLabelComposable(LabelStringIds.badgeReplay).takeIf { isLiveAiring }
        is SingleLiveEventStage.Upcoming -> getUpcomingBadgeLabel(stage.startTime)
        is SingleLiveEventStage.Delayed -> formattedLabelComposable(LabelStringIds.badgeDelayed)
        is SingleLiveEventStage.Cancelled -> formattedLabelComposable(LabelStringIds.badgeCancelled)
        is SingleLiveEventStage.Concluded -> formattedLabelComposable(LabelStringIds.badgeConcluded)
        is SingleLiveEventStage.UpcomingReplay -> formattedLabelComposable(LabelStringIds.badgeUpcomingReplay)
        is SingleLiveEventStage.NotApplicable, is SingleLiveEventStage.Expired -> null
    }
}

@Composable
fun getBadgeTextColor(
    stage: SingleLiveEventStage,
    isLiveAiring: Boolean,
) = when {
    // Live badges swap the text colour so it contrasts with the live background set in
    // getBadgeBackgroundColor.
    stage.isLive(isLiveAiring) -> Color.White
    else -> Color.Black
}

@Composable
fun getBadgeBackgroundColor(
    stage: SingleLiveEventStage,
    isLiveAiring: Boolean,
) = when {
    stage.isLive(isLiveAiring) -> Theme.colorScheme.accent.primary
    else -> Color.White
}

/**
 * Returns a formatted date with format "MM/dd".
 * E.g. 05/21
 */
@Composable
private fun getFormattedDate(date: LocalDate) = String.format(DateTimeFormatter.ofPattern("MM/dd").format(date), date)

/**
 * Returns a concise formatted time in lowercase.
 * E.g. 7:30pm
 */
@Composable
private fun getFormattedTime(time: LocalTime): String {
    val formatter =
        remember {
            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        }
    // Lowercasing with Locale.ROOT keeps the result the same in every device locale, e.g. "7:30
    // PM" becomes "7:30 pm".
    return formatter.format(time).lowercase(Locale.ROOT)
}

// Only upcoming events more than a day away get an accessibility label (month and day);
// for today and tomorrow the visible label is used as is.
@Composable
private fun getSemanticsBadgeLabel(stage: SingleLiveEventStage): String? {
    return when (stage) {
        is SingleLiveEventStage.Upcoming -> {
            val startInstant = stage.startTime ?: return null
            val clock = clock()
            val today = ZonedDateTime.now(clock).toLocalDate()
            val startTime = remember(startInstant, clock.zone) { startInstant.atZone(clock.zone) }
            val eventDate = remember(startTime) { startTime.toLocalDate() }

            // Skipping 0 and 1 leaves today and tomorrow without a description, so the visible
            // time or tomorrow label is read instead.
            if (today.daysBetween(eventDate).let { it != 0 && it != 1 }) {
                String.format(DateTimeFormatter.ofPattern("MMMM d").format(eventDate), eventDate)
            } else {
                null
            }
        }

        else -> null
    }
}

@Composable
private fun getUpcomingBadgeLabel(instant: Instant?): String? {
    if (instant == null) return null
    val clock = clock()
    val today = ZonedDateTime.now(clock).toLocalDate()
    // Remembered per instant and clock zone so the zone conversion is not redone on every
    // recomposition, yet follows a change of either.
    val startTime = remember(instant, clock.zone) { instant.atZone(clock.zone) }
    val eventDate = remember(startTime) { startTime.toLocalDate() }

    // 0 shows the start time, 1 shows the tomorrow label, and any other value, including past
    // dates, shows "MM/dd".
    return when (today.daysBetween(eventDate)) {
        0 -> getFormattedTime(startTime.toLocalTime())
        1 -> formattedLabelComposable(LabelStringIds.badgeTomorrow)
        else -> getFormattedDate(eventDate)
    }
}

/**
 * Uses the system clock, not the injected clock, so a test clock alone does not change this
 * result. A missing start time is never live.
 */
fun SingleLiveEventStage.isLive(isLiveAiring: Boolean): Boolean =
    when (this) {
        is SingleLiveEventStage.Live -> startTime?.let { it.isBefore(Instant.now()) && isLiveAiring } ?: false
        else -> false
    }
