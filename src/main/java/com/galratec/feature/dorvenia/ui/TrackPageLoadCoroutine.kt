package com.galratec.feature.dorvenia.ui

import com.dortano.core.lazyload.LazyItem
import tile.events.TileEvent
import tile.values.StringTileValue

/**
 * Sends a page-load analytics event for the loaded tile, tagged with the page id of [state].
 */
internal suspend fun trackPageLoad(
    viewModel: DorveNiaViewModel,
    tile: LazyItem<DorveNiaUiModel>,
    state: DorveNiaUiState
) {
    // The cast is unchecked at runtime only for the type argument; a tile that is not LoadedItem
    // throws ClassCastException, so callers must pass loaded tiles only.
    val tileModel = (tile as LazyItem.LoadedItem<DorveNiaUiModel>).value
    val event = TileEvent.PageLoad(
        StringTileValue(tileModel.id),
        tileModel.railId?.let { StringTileValue(it) },
        state.pageId
    )
    viewModel.getAnalytics().track(event)
}
