/*
 * Declares the closed set of navigation intents the vertical video feature emits; because the
 * interface is sealed, a when over it must cover every case.
 */
package com.dortano.feature.verticalvideo.ui.shared

import app.catalog.model.RailDefinition
import app.catalog.model.Tile
import com.dortano.ui.arch.NavigationIntent

sealed interface VerticalVideoNavigation : NavigationIntent {

    data object Back : VerticalVideoNavigation

    data class Player(
        val tileId: Tile.Id,
        val providerVariantId: String?,
    ) : VerticalVideoNavigation

    data class Paywall(
        val tileId: Tile.Id,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
    ) : VerticalVideoNavigation

    data class Pdp(
        val itemTileId: Tile.Id,
        val collectionTileId: Tile.Id,
        val railId: RailDefinition.ContentId?,
    ) : VerticalVideoNavigation

    /**
     * Share passes the rail, playlist and clip ids as plain strings rather than Tile.Id; only the
     * image URL may be null.
     */
    data class Share(
        val title: String,
        val railId: String,
        val playlistId: String,
        val clipId: String,
        val imageUrl: String?,
    ) : VerticalVideoNavigation
}
