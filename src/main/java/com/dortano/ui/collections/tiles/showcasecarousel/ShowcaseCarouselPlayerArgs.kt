/*
 * Carries the tile id, trailer flag and subtitle offset for the player slot.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import app.tiles3.TrackableItem

data class ShowcaseCarouselPlayerArgs(
    val tileId: TrackableItem.Id,
    val hasTrailer: Boolean,
    val subtitlesVerticalOffset: Int,
)
