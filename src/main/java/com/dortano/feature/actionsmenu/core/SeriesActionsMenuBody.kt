/*
 * Renders the series section of the actions menu as one animated metadata row. The row lists the
 * genre and then the season count, each paired with its accessibility text. The critics, fans and
 * age ratings are passed to the row separately.
 */
package com.dortano.feature.actionsmenu.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.tiles3.TilesActionsMenuUiModel
import com.dortano.feature.pdp.ui.util.getGenreAccessibility

@Composable
internal fun SeriesActionsMenuBody(asset: TilesActionsMenuUiModel.ContentAsset.Series) {
    AnimatedVisibility(visible = hasVisibleContent(asset)) {
        val metadata = mutableListOf<MetadataTextItem>()
        asset.genre?.let { genre ->
            val genreAccessibility = genre.getGenreAccessibility()
            metadata.add(MetadataTextItem(genre, genreAccessibility))
        }
        // The visible label is built first from the count, because the accessibility label is made
        // from that finished text.
        asset.numberOfSeasons?.let {
            val label = formattedLabelComposable(LabelStringIds.SEASON, it)
            // The accessibility label embeds the visible seasons text under the "SEASONS" placeholder
            val labelAccessibility = formattedLabelComposable(
                LabelStringIds.SEASON_ACCESSIBILITY,
                "SEASONS" to label
            )
            metadata.add(MetadataTextItem(label, labelAccessibility))
        }
        ActionsMenuMetadataRow(
            items = metadata,
            firstRating = asset.criticsRating,
            secondRating = asset.fansRating,
            ageRatingText = asset.ageRating,
            ageRating = asset.pictogram
        )
    }
}

/**
 * The age rating is not checked. With genre "" and 3 seasons this returns true from the season
 * count; with only an age rating it returns false, so that rating stays hidden.
 */
private fun hasVisibleContent(asset: TilesActionsMenuUiModel.ContentAsset.Series): Boolean {
    return asset.criticsRating != null ||
            asset.fansRating != null ||
            asset.genre.isNotNullOrEmpty() ||
            asset.numberOfSeasons != null
}
