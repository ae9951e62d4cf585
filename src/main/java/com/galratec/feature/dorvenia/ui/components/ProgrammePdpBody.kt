/*
 * Composes a programme's metadata line: critic and fan ratings, then year, genre and duration
 * joined by "  •  " dividers, handed to DorveNiaMetadata. Two AnnotatedString builders are filled
 * in step. builder holds the visible text, and descriptionContent holds a comma-joined spoken
 * version that becomes the accessibility label. An inline icon entry is registered for each rating
 * that is present.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.feature.actionsmenu.core.getDurationAccessibility
import com.dortano.feature.actionsmenu.core.getGenreAccessibility
import com.dortano.feature.actionsmenu.core.getYearReleaseAccessibility

@Composable
fun ProgrammePdpBody(
    asset: DorveNiaUiModel.Asset.Programme,
    isFocusedPage: () -> Boolean,
) {
    val builder = AnnotatedString.Builder()
    // Spoken summary used as the metadata's content description
    val descriptionContent = AnnotatedString.Builder()

    val criticRating = asset.criticsRating?.percentage
    val criticRatingType = asset.criticsRating?.type
    val fansRating = asset.fansRating?.percentage
    // Passed to the ratings step as hasContent; it is true when year, genre or duration will be
    // appended after the ratings.
    val hasRegularMetadata = asset.genre != null || asset.duration != null || asset.year != null

    builder.addAnnotatedStringRatings(
        criticRating = criticRating,
        criticRatingType = criticRatingType,
        fansRating = fansRating,
        hasContent = hasRegularMetadata,
        contentDescription = descriptionContent,
    )

    asset.year?.let {
        // Converted to Int first, so a year of 2021 appears as "2021" in both the visible and the
        // spoken text.
        val year = it.toInt()
        descriptionContent.append(getYearReleaseAccessibility(year = year))
        builder.append(text = year.toString())
    }

    asset.genre?.let {
        if (asset.year != null) descriptionContent.append(", ")
        // Genre adds a "  •  " divider before its text when a year precedes it; duration does
        // when a year or genre precedes it. The spoken version uses a comma instead.
        if (asset.year != null) builder.append(text = "  •  ")

        descriptionContent.append(getGenreAccessibility(genre = it))
        builder.append(it)
    }

    asset.duration?.let {
        // With year 2021 and a duration but no genre, the visible text reads "2021  •  " followed
        // by the duration, and the spoken parts are joined with ", ".
        if (asset.year != null || asset.genre != null) descriptionContent.append(", ")
        if (asset.year != null || asset.genre != null) builder.append(text = "  •  ")

        val duration = it.getFormattedDurationString()
        descriptionContent.append(getDurationAccessibility(duration = duration))
        builder.append(text = duration)
    }
    val annotatedString = builder.toAnnotatedString()

    val inlineContentMapBuilder = mutableMapOf<String, InlineTextContent>()
    // Compose draws inline content only for ids placed in the text, so these keys must match the
    // ids used by the ratings step.
    asset.criticsRating?.let {
        inlineContentMapBuilder["critics_icon"] =
            ratingInlineTextContent(rating = it)
    }
    asset.fansRating?.let {
        inlineContentMapBuilder["fan_score_icon"] =
            ratingInlineTextContent(rating = it)
    }
    val inlineContentMap = inlineContentMapBuilder.toMap()
    val contentDescriptionString = descriptionContent.toAnnotatedString().toString()

    // If no rating or field produced text, the metadata is left out entirely.
    if (annotatedString.isNotEmpty()) {
        DorveNiaMetadata(
            annotatedString = annotatedString,
            inlineContent = inlineContentMap,
            accessibilityLabel = contentDescriptionString,
            isFocusedPage = isFocusedPage,
        )
    }
}
