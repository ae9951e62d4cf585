/*
 * Renders the programme section of the actions menu as one animated metadata row. The row lists
 * only the genre, and the critics, fans and age ratings are passed to it as separate arguments.
 * hasVisibleContent decides whether the row is shown.
 */
package com.dortano.feature.actionsmenu.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import app.tiles3.TilesActionsMenuUiModel
import com.dortano.feature.pdp.ui.util.getGenreAccessibility

@Composable
internal fun ProgrammeActionsMenuBody(asset: TilesActionsMenuUiModel.ContentAsset.Programme) {
    AnimatedVisibility(visible = hasVisibleContent(asset)) {
        // Genre is the only list item here.
        val metadata = mutableListOf<MetadataTextItem>()
        asset.genre?.let { genre ->
            val genreAccessibility = genre.getGenreAccessibility()
            metadata.add(MetadataTextItem(genre, genreAccessibility))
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
 * Checks run in order. For example, with no ratings, no year and genre "Drama", the result is true
 * from else; with no ratings, no year, no genre and no duration, it is false.
 */
private fun hasVisibleContent(asset: TilesActionsMenuUiModel.ContentAsset.Programme): Boolean {
    return when {
        asset.criticsRating != null || asset.fansRating != null -> true
        asset.year != null -> true
        // With no genre, duration, year or ratings there is nothing to list, so the whole row
        // stays hidden.
        asset.genre.isNullOrEmpty() && asset.duration == null -> false
        else -> true
    }
}
