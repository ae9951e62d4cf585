/*
 * Builds screen-reader strings for product-page metadata. It expands an abbreviated minute count
 * into a spoken label, and wraps duration, genre and year in their accessibility templates.
 */
package com.dortano.feature.pdp.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun getDurationAccessibility(durationLabel: String): String {
    val minutesAbbreviation = stringResource(LabelStringIds.durationMinutesAbbreviation)
    // Matches the first run of digits that is immediately followed by the abbreviation.
    val durationRegex = Regex("(\\d+)".plus(minutesAbbreviation))

    // With no match, the label passes through unchanged into the duration template.
    val durationText = durationRegex.find(durationLabel)?.let { match ->
        val minutes = match.groupValues[1].toInt()
        val accessibleDurationLabel = formattedLabelComposable(LabelStringIds.durationMinutes, minutes)
        // Replaces every occurrence of the abbreviation in the label, not just the matched one,
        // with the full minutes text.
        durationLabel.replace(minutesAbbreviation, accessibleDurationLabel)
    } ?: durationLabel

    return formattedLabelComposable(LabelStringIds.durationAccessibility, "DURATION" to durationText)
}

@Composable
fun String.getGenreAccessibility() = formattedLabelComposable(LabelStringIds.genreAccessibility, "GENRE" to this)

@Composable
fun Int.getYearReleaseAccessibility() = formattedLabelComposable(LabelStringIds.yearReleaseAccessibility, "YEAR" to this.toString())
