/*
 * Shows the product page's availability line for an optional replay state: nothing for null, a
 * fixed replay label, an offer-end countdown, or an upcoming text with its placeholders filled in.
 * Every branch that draws ends in AvailabilityText, which shows a clock icon beside a single-line
 * caption in the secondary text colour. Countdowns measure from the clock() instant to the offer
 * end instants. They show the largest whole unit (days, then hours, then minutes) that reaches
 * one.
 */
package pdp.metadata

import responsive.responsiveValue as adaptiveValue
import app.clock.clock
import app.content.ui.PdpUiModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.core.common.extensions.between
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration

@Composable
internal fun PdpAvailability(replayState: PdpUiModel.ReplayState?) {
    when (replayState) {
        null -> return
        is PdpUiModel.ReplayState.NoReplayAvailable -> Replay(isReplayAvailableSoon = false)
        is PdpUiModel.ReplayState.ReplayAvailableSoon -> Replay(isReplayAvailableSoon = true)
        is PdpUiModel.ReplayState.OfferEnding -> OfferEnding(replayState)
        is PdpUiModel.ReplayState.Upcoming -> Upcoming(replayState)
    }
}

@Composable
private fun Replay(isReplayAvailableSoon: Boolean) {
    val text = if (isReplayAvailableSoon) {
        formattedLabelComposable(id = LabelStringIds.replayAvailableSoon)
    } else {
        formattedLabelComposable(id = LabelStringIds.noReplayAvailable)
    }

    AvailabilityText(text = text)
}

@Composable
private fun AvailabilityText(text: String) {
    // Text that resolves to blank draws no row at all, so the icon never appears alone.
    if (text.isBlank()) return

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = resources.R.drawable.ic_pdp_clock),
            contentDescription = null,
            modifier = Modifier.size(adaptiveValue(16.dp, 16.dp, 19.dp)),
            tint = Theme.colorScheme.text.secondary,
        )
        Text(
            text = text,
            modifier = Modifier,
            color = Theme.colorScheme.text.secondary,
            maxLines = 1,
            style = adaptiveValue(
                Theme.typography.caption.copy(fontSize = 14.sp),
                Theme.typography.caption.copy(fontSize = 14.sp),
                Theme.typography.caption,
            ),
        )
    }
}

@Composable
private fun OfferEnding(offer: PdpUiModel.ReplayState.OfferEnding) {
    val clock = clock()

    val freeOfferEnding = offer.freeOfferEnd?.let { clock.timeUntil(it) }
    // inWholeDays truncates toward zero, so 3 days 23 hours counts as 3 and passes a maximum of 3.
    // An end already passed gives a value of zero or below, which always passes and leads to the
    // ending-now label.
    val showFreeOfferEnding = freeOfferEnding != null && freeOfferEnding.inWholeDays <= offer.freeOfferMaxDays
    val offerEnding = offer.offerEnd?.let { clock.timeUntil(it) }
    val showOfferEnding = offerEnding != null && offerEnding.inWholeDays <= offer.offerMaxDays

    // The free offer countdown takes precedence over the regular one.
    when {
        showFreeOfferEnding -> {
            FreeOfferEnding(
                duration = freeOfferEnding,
                minMinutes = offer.freeOfferMinMinutes,
            )
        }
        // If neither countdown qualifies, for example because both end instants are null or too
        // far away, nothing is drawn.
        showOfferEnding -> {
            TimeLeftToWatch(
                duration = offerEnding,
                minMinutes = offer.offerMinMinutes,
                useExpandedLabel = offer.useExpandedLabel,
            )
        }
    }
}

@Composable
private fun FreeOfferEnding(duration: Duration, minMinutes: Int) {
    // These are truncated totals, not clock components. For 1 day 5 hours, days is 1 and hours is
    // 29. Only the first branch that applies is used, so 90 minutes gives hours 1 and shows the
    // hours label.
    val days = duration.inWholeDays.toInt()
    val hours = duration.inWholeHours.toInt()
    val minutes = duration.inWholeMinutes.toInt()

    // The negative check runs before the unit checks. A duration of exactly zero is not negative
    // and falls through to the minutes branch.
    val text = if (duration.isNegative()) {
        formattedLabelComposable(id = LabelStringIds.endingNow)
    } else if (days >= 1) {
        labelComposable(labelId = LabelStringIds.freeOfferEndsInDays, days)
    } else if (hours >= 1) {
        labelComposable(labelId = LabelStringIds.freeOfferEndsInHours, hours)
    } else {
        // Minutes below minMinutes are raised to it. For 30 seconds left, minutes is 0, so a
        // minMinutes of 1 shows 1.
        val minutesToDisplay = minutes.coerceAtLeast(minMinutes)
        labelComposable(labelId = LabelStringIds.freeOfferEndsInMinutes, minutesToDisplay)
    }

    AvailabilityText(text = text)
}

@Composable
private fun TimeLeftToWatch(duration: Duration, minMinutes: Int, useExpandedLabel: Boolean) {
    val days = duration.inWholeDays.toInt()
    val hours = duration.inWholeHours.toInt()
    val minutes = duration.inWholeMinutes.toInt()

    // Unit choice and the minMinutes floor match FreeOfferEnding. useExpandedLabel only picks the
    // expanded label id for the chosen unit.
    val text = if (duration.isNegative()) {
        formattedLabelComposable(id = LabelStringIds.endingNow)
    } else if (days >= 1) {
        if (useExpandedLabel) {
            labelComposable(labelId = LabelStringIds.timeLeftDaysExpanded, days)
        } else {
            labelComposable(labelId = LabelStringIds.timeLeftDays, days)
        }
    } else if (hours >= 1) {
        if (useExpandedLabel) {
            labelComposable(labelId = LabelStringIds.timeLeftHoursExpanded, hours)
        } else {
            labelComposable(labelId = LabelStringIds.timeLeftHours, hours)
        }
    } else {
        val minutesToDisplay = minutes.coerceAtLeast(minMinutes)
        if (useExpandedLabel) {
            labelComposable(labelId = LabelStringIds.timeLeftMinutesExpanded, minutesToDisplay)
        } else {
            labelComposable(labelId = LabelStringIds.timeLeftMinutes, minutesToDisplay)
        }
    }

    AvailabilityText(text = text)
}

@Composable
private fun Upcoming(upcoming: PdpUiModel.ReplayState.Upcoming) {
    // Replacements apply in list order, and each one replaces every occurrence of its placeholder.
    // A later placeholder can therefore match text inserted by an earlier replacement. A null list
    // leaves the text unchanged.
    var result = upcoming.text

    upcoming.replacements?.forEach {
        result = when (it) {
            is PdpUiModel.ReplayState.Upcoming.Replacement.Label -> {
                // The inserted text comes from the label looked up by key at composition time, not
                // from the model itself.
                val value = labelByKeyComposable(key = it.labelKey)
                result.replace(
                    it.placeholder,
                    value,
                )
            }
            is PdpUiModel.ReplayState.Upcoming.Replacement.Value -> {
                result.replace(
                    it.placeholder,
                    it.value,
                )
            }
        }
    }

    AvailabilityText(text = result)
}

/**
 * The duration runs from the clock's current instant to the given one. The countdowns treat a
 * negative result as an end that has already passed.
 */
private fun Clock.timeUntil(
    instant: Instant,
): Duration = Duration.between(this.instant(), instant)
