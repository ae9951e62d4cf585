/*
 * Builds a single-line metadata text for a download tile, optionally followed by an age-rating
 * badge. The `when` over the model type picks the parts: year and duration for movies, a
 * season/episode label plus duration for episodes, and an episode count plus size for series.
 * `appendMetadataPart` joins the parts with " • " and skips null parts. When the age-rating
 * feature flag is on, a separator and the badge follow the text, using rating data only from movie
 * models.
 */
package downloads.tiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge169
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.download.DownloadEpisodeTileUiModel
import app.download.DownloadMovieTileUiModel
import app.download.DownloadSeriesTileUiModel
import app.download.DownloadTileUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags

@Composable
fun DownloadMetadataRow(
    model: DownloadTileUiModel,
    modifier: Modifier = Modifier,
) {
    val metadata = when (model) {
        is DownloadMovieTileUiModel -> {
            val metadata = AnnotatedString.Builder().apply {
                // For year "2021" and duration "1h 45m" this gives "2021 • 1h 45m". A null year
                // gives just "1h 45m", because the first appended part gets no leading separator.
                appendMetadataPart(model.year)
                appendMetadataPart(model.duration)
            }

            metadata
        }

        is DownloadEpisodeTileUiModel -> {
            val metadata = AnnotatedString.Builder().apply {
                // Any {SEASON} or {EPISODE} placeholder still left in the returned label text is
                // replaced here with the numbers.
                append(
                    formattedLabelComposable(
                        LabelStringIds.seasonEpisodeLabel,
                        "SEASON" to model.season.toString(),
                        "EPISODE" to model.episode.toString(),
                    )
                        .replace("{SEASON}", model.season.toString())
                        .replace("{EPISODE}", model.episode.toString()),
                )
                // The label is already in the builder, so the duration gets a separator whenever
                // the label text is non-empty.
                appendMetadataPart(model.duration)
            }

            metadata
        }

        is DownloadSeriesTileUiModel -> {
            val metadata = AnnotatedString.Builder().apply {
                append(formattedLabelComposable(LabelStringIds.episodeCountLabel, model.episodes))
                // A null size adds nothing.
                appendMetadataPart(model.size)
            }

            metadata
        }
    }

    val annotatedMetadata = metadata.toAnnotatedString()
    val textStyle = Theme.typography.bodySmall

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = annotatedMetadata,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle,
        )

        if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value) {
            // The separator shows only when text precedes it and the movie's rating has a
            // pictogram or display value. For episode and series models the safe casts yield null,
            // so no separator appears.
            if (annotatedMetadata.isNotEmpty() && (
                    (model as? DownloadMovieTileUiModel)?.ageRating
                        ?.pictogram.isNotNullOrEmpty() ||
                        (model as? DownloadMovieTileUiModel)?.ageRating
                            ?.display.isNotNullOrEmpty()
                    )
            ) {
                Text(
                    text = " • ",
                    style = textStyle,
                    modifier = Modifier.clearAndSetSemantics { },
                )
            }

            // The badge is composed whenever the flag is on. For non-movie models both label and
            // certificate are null.
            AgeRatingBadge169(
                style = textStyle,
                label = (model as? DownloadMovieTileUiModel)?.ageRating
                    ?.pictogram,
                certificate = (model as? DownloadMovieTileUiModel)?.ageRating
                    ?.display,
                modifier = Modifier
                    // Make height the same as the typography line height.
                    .height(height = textStyle.lineHeight.value.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = Theme.colorScheme.content.onSurface,
            )
        }
    }
}

/**
 * Adds the " • " prefix only when the builder already holds characters. A null text is skipped,
 * while an empty string still adds a separator after earlier text.
 */
private fun AnnotatedString.Builder.appendMetadataPart(text: String?) {
    if (text != null) {
        if (length > 0) {
            append(" • ")
        }
        append(text)
    }
}
