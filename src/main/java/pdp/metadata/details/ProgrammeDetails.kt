/*
 * Builds a programme's single metadata row from two AnnotatedString builders filled side by side.
 * One holds the visible text (ratings, then year, genre and duration joined by bullets), and the
 * other holds a comma-separated spoken label. A map of rating icon content is built next to them.
 * All three go to DetailsRow, which is called only when the visible text has something in it.
 */
package pdp.metadata.details

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import app.content.ui.PdpUiModel
import com.dortano.feature.pdp.ui.util.getDurationAccessibility
import com.dortano.feature.pdp.ui.util.getGenreAccessibility
import com.dortano.feature.pdp.ui.util.getYearReleaseAccessibility

/**
 * A dumb component that receives a [PdpUiModel.HeroContent.Programme] and displays its metadata
 * baked into a single annotated String.
 */
@Composable
fun ProgrammeMetadata(asset: PdpUiModel.HeroContent.Programme) {
    // Kept outside buildAnnotatedString so it can be filled next to the visible text and read
    // after the block ends; each visible piece gets a matching spoken piece.
    val accessibility = AnnotatedString.Builder()
    val text = buildAnnotatedString {
        val criticsRatingPercentage = asset.criticsRating?.percentage
        val criticsRatingType = asset.criticsRating?.type
        val fansRatingPercentage = asset.fansRating?.percentage
        // Tells the ratings helper whether any detail follows it. For example, with ratings
        // present but year, genre and duration all null, showDivider is false.
        val hasDetails = asset.genre != null || asset.duration != null || asset.year != null

        AddAnnotatedStringRatings(
            accessibilityBuilder = accessibility,
            criticsRating = criticsRatingPercentage,
            criticsRatingType = criticsRatingType,
            fansRating = fansRatingPercentage,
            showDivider = hasDetails,
        )

        asset.year?.let { releaseYear ->
            accessibility.append(releaseYear.getYearReleaseAccessibility())
            append(releaseYear.toString())
        }
        // Genre and duration add a separator only after an earlier detail, since the ratings
        // add their own divider.
        asset.genre?.let { genre ->
            if (asset.year != null) appendDetailsSeparator(accessibility, this)
            accessibility.append(genre.getGenreAccessibility())
            append(genre)
        }

        asset.duration?.let { duration ->
            if (asset.year != null || asset.genre != null) appendDetailsSeparator(accessibility, this)
            val formattedDuration = getFormattedDurationString(duration)

            accessibility.append(getDurationAccessibility(formattedDuration))
            append(formattedDuration)
        }
    }

    // An entry is added only for a rating that exists, so a missing critics or fans rating leaves
    // its key out of the map.
    val inlineContent = buildMap<String, InlineTextContent> {
        asset.criticsRating?.let { put("critics_icon", ratingInlineTextContent(it)) }
        asset.fansRating?.let { put("fan_score_icon", ratingInlineTextContent(it)) }
    }

    // If nothing was appended to the visible text, no row is emitted and the spoken label is
    // thrown away.
    if (text.isNotEmpty()) {
        DetailsRow(
            annotatedString = text,
            inlineContent = inlineContent,
            accessibilityLabel = accessibility.toAnnotatedString().toString(),
        )
    }
}

/**
 * Writes the paired separators so the spoken label gets ", " wherever the visible text gets a
 * bullet padded with two spaces on each side.
 */
private fun appendDetailsSeparator(
    accessibilityBuilder: AnnotatedString.Builder,
    textBuilder: AnnotatedString.Builder,
) {
    accessibilityBuilder.append(", ")
    textBuilder.append("  \u2022  ")
}
