package app.history

import app.catalog.model.TileOverlay

/**
 * What the view-history store emits (ViewHistoryStoreModule's reader, read by
 * ViewHistoryRepositoryImpl): the tile overlays by tile id.
 */
data class ViewHistoryOutput(
    val tileOverlays: Map<String, TileOverlay>,
)
