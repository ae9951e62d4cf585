package com.dortano.feature.search.ui.screens.kidssearch

import app.tiles3.TrackableItem

/**
 * Returns null when no destination can be resolved.
 */
interface KidsSearchTileClickHandler {
    /**
     * Try to find what this tile links up to [KidsSearchTileDestination]
     */
    suspend fun findDestination(tileUiModel: TrackableItem): KidsSearchTileDestination?
}
