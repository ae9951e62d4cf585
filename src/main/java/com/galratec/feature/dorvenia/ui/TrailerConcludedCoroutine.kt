package com.galratec.feature.dorvenia.ui

import com.dortano.core.lazyload.LazyItem
import kotlinx.coroutines.flow.x
import kotlinx.coroutines.flow.I
import tile.events.TileEvent
import tile.values.StringTileValue

/**
 * Reads the asset duration of the player queue state registered under [id] (0 when there is
 * none) and sends a trailer-complete analytics event for the loaded tile carrying it.
 */
internal suspend fun trackTrailerConcluded(
    viewModel: DorveNiaViewModel,
    tile: LazyItem<DorveNiaUiModel>,
    state: DorveNiaUiState,
    id: String,
    ) {
        val evenTrailerDurationMillis = TrailerDurationFlow(
            TrailerConcludedMappedFlow(viewModel.getPlayerEnginesController().observeQueueStates(), id).x()
        ).I() ?: 0L
        // Throws ClassCastException when the tile is not yet loaded, after the player state has
        // already been read.
        val tileModel = (tile as LazyItem.LoadedItem<DorveNiaUiModel>).value
        viewModel.getAnalytics().track(
            TileEvent.TileStage.Complete(
                StringTileValue(tileModel.id),
                tileModel.railId?.let { StringTileValue(it) },
                state.pageId,
                evenTrailerDurationMillis
            )
        )
    }
