/*
 * Builds the metadata row for a series product page as two strings kept in step: visible text with
 * " • " separators and an accessibility text with commas. The ratings helper receives both
 * builders and writes first. Genre and season count are then appended to each builder. Inline icon
 * content is keyed by whichever ratings exist. Nothing is rendered when the visible text ends up
 * empty.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.feature.actionsmenu.core.getGenreAccessibility
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelComposable

@Composable
internal fun SeriesPdpBody(
    asset: DorveNiaUiModel.Asset.Series,
    isFocusedPage: () -> Boolean,
) {
    val annotatedString = AnnotatedString.Builder()
    val nonAnnotatedString = AnnotatedString.Builder()

    val criticsPercentage = asset.criticsRating?.percentage
    val criticsType = asset.criticsRating?.type
    val fanScore = asset.fansRating?.percentage
    // True whenever something follows the ratings; for example, a null genre with 3 seasons still
    // gives true.
    val needsSpace = asset.genre != null || asset.numberOfSeasons != null
    nonAnnotatedString.addAnnotatedStringRatings(
        rating = criticsPercentage,
        ratingType = criticsType,
        fanScore = fanScore,
        needsSpace = needsSpace,
        contentDescriptionAnnotatedString = annotatedString,
    )
    val genre = asset.genre
    if (genre != null) {
        annotatedString.append(getGenreAccessibility(genre))
        nonAnnotatedString.append(genre)
    }
    // The count is converted with toInt for the count label, and that formatted count is then
    // substituted under the SEASONS key into the accessibility label.
    asset.numberOfSeasons?.let { seasons ->
        val formattedSeasons = labelComposable(LabelStringIds.seasonsCount, seasons.toInt())
        val formattedLabel = formattedLabelComposable(
            stringId = LabelStringIds.seasonsAccessibility,
            "SEASONS" to formattedSeasons,
        )
        // The separator is added only after a genre, since the ratings helper already ends with
        // its own separator.
        if (genre != null) {
            annotatedString.append(", ")
            nonAnnotatedString.append("  •  ")
        }
        annotatedString.append(formattedLabel)
        nonAnnotatedString.append(formattedSeasons)
    }
    val metaDetails = nonAnnotatedString.toAnnotatedString()

    // Build inline content map based on which ratings are present
    val inlineContent = buildMap {
        // Each icon entry is added only when its rating object is non-null, so an absent rating
        // adds no icon.
        asset.criticsRating?.let { put("critics_icon", ratingInlineTextContent(it)) }
        asset.fansRating?.let { put("fan_score_icon", ratingInlineTextContent(it)) }
    }

    // Only the visible text is checked; with no ratings, genre or seasons, nothing is rendered.
    if (metaDetails.isEmpty()) return
    // The accessibility builder is flattened to a plain String, so any annotations in it are
    // dropped.
    DorveNiaMetadata(
        annotatedString = metaDetails,
        inlineContent = inlineContent,
        accessibilityLabel = annotatedString.toAnnotatedString().toString(),
        isFocusedPage = isFocusedPage,
    )
}
