/*
 * Builds spoken accessibility text for tiles. It covers a modifier that adds a "more options"
 * custom action, plus composable builders for a plain duration, a remaining duration and a tile's
 * full description. Every label text comes from LabelStringIds through formattedLabelComposable or
 * label, so these functions must run in composition. The description builder caches its result
 * with remember, keyed on every input and on the label texts it reads.
 */
package app.format

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.label
import kotlin.time.Duration

/**
 * When hasMoreOptions is false, the receiver is returned unchanged and no semantics are added.
 */
fun Modifier.applyTileCustomSemanticActions(
    hasMoreOptions: Boolean,
    onMoreOptionsClick: () -> Unit,
): Modifier = if (hasMoreOptions) {
    // composed lets the modifier read the localized label from composition.
    composed {
        val label = LabelStringIds.moreOptions.formattedLabelComposable()

        // The lambda is kept while the label and callback stay the same, so the semantics block is
        // not rebuilt on every recomposition.
        val onInvokeOption: SemanticsPropertyReceiver.() -> Unit =
            remember(label, onMoreOptionsClick) {
                {
                    customActions = listOf(
                        CustomAccessibilityAction(label = label) {
                            onMoreOptionsClick()
                            // Returning true reports the action as handled.
                            true
                        },
                    )
                }
            }

        semantics(properties = onInvokeOption)
    }
} else {
    this
}

@Composable
fun Duration.durationAsAccessibilityLabel(): String {
    // Zero parts are skipped and the rest are appended back to back; e.g. 1 h 0 m 5 s yields the
    // hours label then the seconds label, and a zero duration yields an empty string.
    val durationSequence = toComponents { totalHours, minutes, seconds, _ ->
        buildString {
            if (totalHours > 0) append(label(LabelStringIds.hours, totalHours.toInt()))
            if (minutes > 0) append(label(LabelStringIds.minutes, minutes))
            if (seconds > 0) append(label(LabelStringIds.seconds, seconds))
        }
    }

    // The joined parts fill the DURATION placeholder.
    return LabelStringIds.duration.formattedLabelComposable("DURATION" to durationSequence)
}

@Composable
fun String.formattedAsAccessibilityLabel(
    position: Int? = null,
    total: Int? = null,
    sponsorTitle: String? = null,
    additionalLabel: String? = null,
    seasonNumber: Int? = null,
    episodeNumber: Int? = null,
    channelName: String? = null,
): String {
    val posLabel = LabelStringIds.position.formattedLabelComposable()
    val ofLabel = LabelStringIds.outOf.formattedLabelComposable()
    val seasonLabel = LabelStringIds.seasonPrefix.formattedLabelComposable()
    val episodeLabel = LabelStringIds.episodePrefix.formattedLabelComposable()
    val sponLabel = if (sponsorTitle != null) {
        LabelStringIds.sponsoredBy.formattedLabelComposable(
            "sponsorName" to sponsorTitle,
        )
    } else {
        null
    }

    // The labels read above are keys too, so a change in their text rebuilds the cached label.
    return remember(this, position, total, additionalLabel, sponsorTitle, seasonNumber, episodeNumber, channelName, posLabel, ofLabel, seasonLabel, episodeLabel, sponLabel) {
        buildString {
            // The receiver text is always spoken first.
            append(this@formattedAsAccessibilityLabel)

            // Season and episode are spoken in full words, and only as a pair (as formattedAsTileTitle shows them).
            if (seasonNumber != null && episodeNumber != null) {
                // E.g. season 2, episode 5 appends " <seasonLabel> 2 <episodeLabel> 5".
                append(" $seasonLabel $seasonNumber $episodeLabel $episodeNumber")
            }

            // The channel alone (an empty receiver) is spoken without a leading comma.
            if (channelName != null) {
                if (isNotEmpty()) append(", ")
                append(channelName)
            }

            // The position is spoken only when both position and total are given.
            if (position != null && total != null) {
                append(
                    " $posLabel $position $ofLabel $total",
                )
            }

            if (additionalLabel != null) {
                append(", $additionalLabel")
            }

            if (sponsorTitle != null) {
                // sponLabel is non-null here, because it is built whenever sponsorTitle is
                // non-null.
                append(", $sponLabel")
            }
        }
    }
}

/**
 * Passes the count to label under the hours id; the minutes and seconds helpers below follow the
 * same pattern.
 */
@Composable
private fun getHoursLabel(hours: Int): String {
    return label(
        LabelStringIds.hours,
        hours,
    )
}

@Composable
private fun getMinutesLabel(minutes: Int): String {
    return label(
        LabelStringIds.minutes,
        minutes,
    )
}

@Composable
private fun getSecondsLabel(seconds: Int): String {
    return label(
        LabelStringIds.seconds,
        seconds,
    )
}

@Composable
fun Duration.remainingDurationAsAccessibilityLabel(): String {
    // Nanoseconds are dropped, and hours are narrowed to Int.
    val (hours, minutes, seconds) = toComponents { hours, minutes, seconds, nanoseconds ->
        Triple(hours.toInt(), minutes, seconds)
    }

    // At most two units are spoken, the larger first. E.g. 1 h 30 m 45 s gives hours and minutes,
    // dropping seconds. 2 h 0 m 10 s gives hours alone. 5 m 0 s gives minutes alone. Anything
    // under a minute, zero included, falls to the seconds branch.
    return when {
        hours > 0 && minutes > 0 -> {
            LabelStringIds.remainingDurationCompound.formattedLabelComposable(
                "hoursOrMinutes" to getHoursLabel(hours),
                "minutesOrSeconds" to getMinutesLabel(minutes),
            )
        }

        hours > 0 && minutes == 0 -> {
            LabelStringIds.remainingDuration.formattedLabelComposable("duration" to getHoursLabel(hours))
        }

        minutes > 0 && seconds > 0 -> {
            LabelStringIds.remainingDurationCompound.formattedLabelComposable(
                "hoursOrMinutes" to getMinutesLabel(minutes),
                "minutesOrSeconds" to getSecondsLabel(seconds),
            )
        }

        minutes > 0 && seconds == 0 -> {
            LabelStringIds.remainingDuration.formattedLabelComposable("duration" to getMinutesLabel(minutes))
        }

        else -> {
            LabelStringIds.remainingDuration.formattedLabelComposable("duration" to getSecondsLabel(seconds))
        }
    }
}
