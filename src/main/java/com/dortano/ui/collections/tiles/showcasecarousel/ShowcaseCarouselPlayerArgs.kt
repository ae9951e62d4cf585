package com.dortano.ui.collections.tiles.showcasecarousel

import tilemodels.TileRef

/**
 * Passed to the player composable so it knows which tile it plays.
 */
data class ShowcaseCarouselPlayerArgs(
    val tileId: TileRef.Id,
    val hasTrailer: Boolean,
    val subtitlesVerticalOffset: Int,
)
