package com.dortano.feature.actionsmenu.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import app.tiles3.TilesActionsMenuUiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.pdp.ui.util.getDurationAccessibility
import com.dortano.feature.pdp.ui.util.getGenreAccessibility

/**
 * The body of a single live event's actions menu: one metadata row with the duration, the genre
 * and the age rating, as the episode body shows them.
 */
@Composable
internal fun SingleLiveEventActionsMenuBody(asset: TilesActionsMenuUiModel.ContentAsset.SingleLiveEvent) {
    AnimatedVisibility(visible = asset.genre.isNotNullOrEmpty() || asset.duration != null || asset.ageRating != null) {
        val metadata = mutableListOf<MetadataTextItem>()
        asset.duration?.let {
            val durationString = getFormattedDurationString(it.seconds)
            metadata.add(MetadataTextItem(durationString, getDurationAccessibility(durationString)))
        }
        asset.genre?.let { genre ->
            metadata.add(MetadataTextItem(genre, genre.getGenreAccessibility()))
        }
        ActionsMenuMetadataRow(
            items = metadata,
            ageRatingText = asset.ageRating,
            ageRating = asset.pictogram,
        )
    }
}
