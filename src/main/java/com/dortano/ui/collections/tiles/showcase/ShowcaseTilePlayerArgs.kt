package com.dortano.ui.collections.tiles.showcase

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import app.tiles3.TrackableItem

/**
 * Arguments needed to configure playback of a showcase tile.
 *
 * @param tileId Id of the tile for which the player is configured.
 * @param hasActivePlayback Indicates that playback is active.
 * @param isExpanded Indicates that the tile is expanded.
 * @param isExpanding Indicates that the tile is expanding.
 * @param visibilityAnimation Animation used for the visibility of the tile's player.
 * @param subtitlesVerticalOffset Defines offset for placing subtitles.
 * @param hasTrailer If the tile content has trailer available.
 */
data class ShowcaseTilePlayerArgs(
    val tileId: TrackableItem.Id,
    val hasActivePlayback: Boolean,
    val isExpanded: Boolean,
    val isExpanding: Boolean,
    val visibilityAnimation: AnimationSpec<Float> = spring(),
    val subtitlesVerticalOffset: Int = 0,
    val hasTrailer: Boolean,
)
