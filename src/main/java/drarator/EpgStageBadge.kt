/*
 * Renders a one-line EPG event badge whose colours and label depend on an Availability stage. A
 * caller typically gets the text from getBadgeLabel or getBadgeLabel169 and passes it, with the
 * same stage, to EpgEventStageBadge. Live stages use the theme accent background with white text,
 * and every other stage uses white with black. Upcoming labels come from the start instant
 * compared with today in the current clock's zone: a time for today, a tomorrow label, or a
 * month/day date.
 */
package drarator

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import app.clock.clock as currentClock
import app.format.daysBetween
import app.tiles3.Availability
import com.dortano.ui.collections.tilecomponents.getFormattedTime
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.responsiveValue as responsiveTextStyle
import java.time.Instant
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The label is not derived from the stage here, so a mismatched label and stage still render, with
 * colours chosen by the stage only.
 */
@Composable
fun EpgEventStageBadge(
    stage: Availability,
    badgeLabel: String,
    modifier: Modifier = Modifier
) {
    TileInfoBadgeContainer(
        modifier = modifier,
        backgroundColor = stage.getEventStageBackgroundColor()
    ) {
        EpgEventStageBadgeText(
            badgeLabel = badgeLabel,
            textColor = stage.getEventStageTextColor()
        )
    }
}

@Composable
private fun EpgEventStageBadgeText(
    badgeLabel: String,
    textColor: Color
) {
    // Long labels are cut to one ellipsized line, and responsiveTextStyle picks between the small
    // and regular badge typography.
    Text(
        text = badgeLabel,
        modifier = Modifier.testTag("epg-event-stage-badge"),
        color = textColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = responsiveTextStyle(Theme.typography.badgeSmall, Theme.typography.badge)
    )
}
/**
 * Gets the appropriate label to be displayed for a given availability
 * returns null for stages that have no label
 */
@Composable
fun getBadgeLabel(stage: Availability): String? = when (stage) {
    is Availability.Live -> formattedLabelComposable(LabelStringIds.badgeLive)
    is Availability.Upcoming -> stage.startTime.getUpcomingBadgeLabel()
    is Availability.Concluded -> formattedLabelComposable(LabelStringIds.concluded)
    else -> null
}

/**
 * Gets the appropriate label to be displayed for a given availability
 * returns null for every stage except [Availability.Live]
 */
@Composable
fun getBadgeLabel169(stage: Availability): String? = when (stage) {
    is Availability.Live -> formattedLabelComposable(LabelStringIds.badgeLive)
    else -> null
}

@Composable
private fun Availability.getEventStageBackgroundColor(): Color = if (this is Availability.Live) {
    Theme.colorScheme.accent.primary
} else {
    Color.White
}

@Composable
private fun Availability.getEventStageTextColor(): Color = if (this is Availability.Live) {
    Color.White
} else {
    Color.Black
}

@Composable
private fun getFormattedDate(date: LocalDate): String = DateTimeFormatter.ofPattern("MM/dd").format(date).format(date)

/**
 * A null start time yields null, so an Upcoming stage without a start time shows no label.
 */
@Composable
private fun Instant?.getUpcomingBadgeLabel(): String? = when (this) {
    null -> null
    else -> {
        val clock = currentClock()
        // Today is not remembered, so it is recomputed on every recomposition and follows the
        // clock across midnight.
        val today = ZonedDateTime.now(clock).toLocalDate()
        // Keyed on the instant and the clock's zone, so the zoned value is rebuilt when either changes.
        val zonedDateTime = remember(this@getUpcomingBadgeLabel, clock.zone) {
            this@getUpcomingBadgeLabel.atZone(clock.zone)
        }
        val localDate = remember(zonedDateTime) { zonedDateTime.toLocalDate() }

        // A count of 0 shows the local start time and 1 shows the tomorrow label. Any other count,
        // such as 2 for an event two calendar days away, falls to the month/day branch.
        when (today.daysBetween(localDate)) {
            0 -> {
                val localTime = zonedDateTime.toLocalTime()
                getFormattedTime(localTime)
            }

            1 -> {
                formattedLabelComposable(LabelStringIds.tomorrow)
            }

            else -> {
                getFormattedDate(localDate)
            }
        }
    }
}
