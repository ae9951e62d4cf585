/*
 * Builds a live event's metadata row from the air date, duration and genre, in that order. The
 * visible text uses bullets between parts, and a parallel spoken label uses commas. A clock icon
 * goes before the air date when the stage type calls for one; for a Live stage, this depends on
 * whether its start time is still ahead of the app clock's current time. The clock icon content is
 * registered whenever the stage has a start time. The row is shown only when the visible text is
 * not empty.
 */
package pdp.metadata.details

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import app.content.ui.PdpUiModel
import app.tiles3.StreamAvailability
import app.clock.clock
import com.dortano.feature.pdp.ui.util.getDurationAccessibility
import com.dortano.feature.pdp.ui.util.getGenreAccessibility
import com.dortano.ui.collections.tilecomponents.getSingleLiveEventFormattedLabelWithDate
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import java.time.ZonedDateTime

/**
 * A dumb component that receives a [PdpUiModel.HeroContent.SingleLiveEvent] and displays its metadata
 * baked into a single annotated String.
 */
@Composable
fun ScheduledMetadata(asset: PdpUiModel.HeroContent.SingleLiveEvent) {
    val accessibility = AnnotatedString.Builder()
    val text = buildAnnotatedString {
        val stage = asset.stage

        // A null or blank label skips the whole air-date block: no clock icon, no spoken air date
        // and no trailing separator.
        val airDateLabel = getSingleLiveEventFormattedLabelWithDate(
            stage = stage,
            null,
        )

        if (!airDateLabel.isNullOrBlank()) {

            if (shouldShowClockIcon(stage)) {
                // The "clock_icon" id written here is resolved through the map entry of the same
                // key added below.
                appendInlineContent(id = "clock_icon")
                append("  ")
            }

            accessibility.append(
                formattedLabelComposable(
                    LabelStringIds.pdpAirDate,
                    "AIR_DATE" to airDateLabel,
                ),
            )
            append(airDateLabel)

            // Unlike the programme row, separators here come after a part and only when a later
            // part exists. For example, air date and genre with no duration give "<date>  •
            // <genre>".
            if (asset.duration != null || asset.genre != null) {
                accessibility.append(", ")
                append("  \u2022  ")
            }
        }

        asset.duration?.let { duration ->
            val formattedDuration = getFormattedDurationString(duration)

            accessibility.append(getDurationAccessibility(formattedDuration))
            append(formattedDuration)

            if (asset.genre != null) {
                accessibility.append(", ")
                append("  \u2022  ")
            }
        }

        asset.genre?.let { genre ->
            accessibility.append(genre.getGenreAccessibility())
            append(genre)
        }
    }

    val inlineContent = mutableMapOf<String, InlineTextContent>()
    // Registration depends only on the start time being non-null, separately from whether
    // shouldShowClockIcon wrote a placeholder.
    if (asset.stage.startTime != null) {
        inlineContent += "clock_icon" to airDateTextInlineContent()
    }

    if (text.isNotEmpty()) {
        DetailsRow(
            annotatedString = text,
            inlineContent = inlineContent,
            accessibilityLabel = accessibility.toAnnotatedString().toString(),
        )
    }
}

/**
 * Moves the start time into the clock's zone and compares it with now from the same clock. A null
 * start time yields false. For example, a start at 20:00 checked at 19:30 gives true.
 */
@Composable
private fun StreamAvailability.Live.notStarted(): Boolean {
    val clock = clock()
    val startTimeWithZone = this.startTime?.atZone(clock.zone)

    return startTimeWithZone?.isAfter(ZonedDateTime.now(clock)) == true
}

@Composable
private fun shouldShowClockIcon(stage: StreamAvailability): Boolean {
    // Upcoming and UpcomingReplay always show the icon, Live shows it only before its start, and
    // every other stage shows none.
    return when (stage) {
        is StreamAvailability.Upcoming,
        is StreamAvailability.UpcomingReplay,
            -> true

        is StreamAvailability.Live -> stage.notStarted()
        else -> false
    }
}
