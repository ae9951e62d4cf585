/*
 * Builds a series' metadata row: ratings, then genre, then season count. Each visible piece is
 * written alongside a spoken counterpart in a second builder. Rating icon content is collected in
 * a map keyed by icon id. The text, map and spoken label are passed to DetailsRow only when the
 * visible text is non-empty.
 */
package pdp.metadata.details

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import app.content.ui.PdpUiModel
import com.dortano.feature.pdp.ui.util.getGenreAccessibility
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * A dumb component that receives a [PdpUiModel.HeroContent.Series] and displays its metadata
 * baked into a single annotated String.
 */
@Composable
fun SeriesMetadata(asset: PdpUiModel.HeroContent.Series) {
    val accessibility = AnnotatedString.Builder()
    val text = buildAnnotatedString {
        val criticsRatingPercentage = asset.criticsRating?.percentage
        val criticsRatingType = asset.criticsRating?.type
        val fansRatingPercentage = asset.fansRating?.percentage
        val seasonsCount = asset.numberOfSeasons
        val genre = asset.genre
        // Lets the ratings helper know whether genre or seasons will follow. For example, with
        // only ratings present, showDivider is false.
        val hasDetails = genre != null || seasonsCount != null

        AddAnnotatedStringRatings(
            accessibilityBuilder = accessibility,
            criticsRating = criticsRatingPercentage,
            criticsRatingType = criticsRatingType,
            fansRating = fansRatingPercentage,
            showDivider = hasDetails,
        )

        if (genre != null) {
            accessibility.append(genre.getGenreAccessibility())
            append(genre)
        }
        // The separator is added only after a genre, so seasons alone start without a bullet.
        if (seasonsCount != null) {
            // The count is converted to an Int before being formatted with the SEASON label. For
            // example, 3 seasons produce the visible seasons text for that value.
            val seasonsCountValue = seasonsCount.toInt()
            val seasonsText = formattedLabelComposable(LabelStringIds.SEASON, seasonsCountValue)
            if (genre != null) {
                accessibility.append(", ")
                append("  \u2022  ")
            }
            // The spoken seasons phrase is the accessibility label with the already formatted
            // visible seasons text substituted as SEASONS, so both describe the same count.
            val pdpSeasons2 = formattedLabelComposable(
                LabelStringIds.SEASON_ACCESSIBILITY,
                "SEASONS" to seasonsText,
            )
            accessibility.append(pdpSeasons2)
            append(seasonsText)

        }

    }

    // An entry is added only for each rating that is present, under the critics or fan score icon
    // key.
    val inlineContent = buildMap<String, InlineTextContent> {
        asset.criticsRating?.let { put("critics_icon", ratingInlineTextContent(it)) }
        asset.fansRating?.let { put("fan_score_icon", ratingInlineTextContent(it)) }
    }

    // With no ratings, genre or seasons written, no row is drawn.
    if (text.isNotEmpty()) {
        DetailsRow(
            annotatedString = text,
            inlineContent = inlineContent,
            accessibilityLabel = accessibility.toAnnotatedString().toString(),
        )
    }
}
