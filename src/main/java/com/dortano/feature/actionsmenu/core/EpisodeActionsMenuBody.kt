/*
 * Renders the episode section of the actions menu as two independently animated parts: the episode
 * name line, then a metadata row. The row lists duration and then genre, each paired with its
 * accessibility text, and the age rating is passed to the row separately. Each part appears or
 * hides on its own, based only on which fields of the episode are present.
 */
package com.dortano.feature.actionsmenu.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import com.fenrario.ui.bottomactionsmenu.ActionsMenuEpisodeName
import com.dortano.core.common.extensions.isNotNullOrEmpty
import app.tiles3.TilesActionsMenuUiModel
import com.dortano.feature.pdp.ui.util.getGenreAccessibility
import com.dortano.feature.pdp.ui.util.getDurationAccessibility

@Composable
internal fun EpisodeActionsMenuBody(asset: TilesActionsMenuUiModel.ContentAsset.Episode) {
    val title = asset.episodeName
    AnimatedVisibility(visible = title.isNotNullOrEmpty()) {
        // orEmpty supplies the non-null text the call needs, since the content can still be drawn
        // while the hide animation runs.
        ActionsMenuEpisodeName(title.orEmpty())
    }
    val metadata = asset.genre
    // The row shows if any one of these fields is present, so an age rating alone is enough, even
    // when the list itself ends up empty.
    AnimatedVisibility(visible = metadata.isNotNullOrEmpty() || asset.duration != null || asset.ageRating != null) {
        EpisodeMetadata(asset)
    }
}

@Composable
private fun EpisodeMetadata(asset: TilesActionsMenuUiModel.ContentAsset.Episode) {
    ActionsMenuMetadataRow(
        items = buildMetadataString(asset),
        ageRatingText = asset.ageRating,
        ageRating = asset.pictogram
    )
}

@Composable
private fun buildMetadataString(asset: TilesActionsMenuUiModel.ContentAsset.Episode): List<MetadataTextItem> {
    val metadata = mutableListOf<MetadataTextItem>()
    // Duration is added before genre, so it is listed first in the row.
    asset.duration?.let {
        val minuteString = getFormattedDurationString(it.seconds)
        val minuteAccessibilityString = getDurationAccessibility(minuteString)
        metadata.add(MetadataTextItem(minuteString, minuteAccessibilityString))
    }
    asset.genre?.let { genre ->
        val genreAccessibility = genre.getGenreAccessibility()
        metadata.add(MetadataTextItem(genre, genreAccessibility))
    }
    return metadata
}
