package com.galratec.feature.dorvenia.ui

import com.dortano.core.lazyload.LazyItem
import tile.events.TileEvent
import tile.values.StringTileValue

/**
 * Looks up the player state for [id] and sends a trailer-end analytics event for the loaded
 * tile with the elapsed playback time taken from that state.
 */
internal suspend fun trackTrailerInterrupted(
    viewModel: DorveNiaViewModel,
    id: String,
    tile: LazyItem<DorveNiaUiModel>,
    state: DorveNiaUiState,
) {
    // Returns without tracking when no player engine is registered for id.
    val trailerState = viewModel.getPlayerEngineForAsset(id) ?: return

    // No event is sent when no elapsed time is available for the trailer state.
    val elapsedMillis = viewModel.getPlayerDurationMillis(trailerState) ?: return

    // Throws ClassCastException for a tile that is not LoadedItem; reached only after both lookups
    // succeed.
    val tileModel = (tile as LazyItem.LoadedItem<DorveNiaUiModel>).value
    viewModel.getAnalytics().track(
        TileEvent.TileStage.End(
            StringTileValue(tileModel.id),
            tileModel.railId?.let { StringTileValue(it) },
            state.pageId,
            elapsedMillis
        )
    )
}
