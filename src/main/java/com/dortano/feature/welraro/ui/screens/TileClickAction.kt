/*
 * Combines the tapped tile, its collection and the schedule id and date from the screen state into
 * one destination lookup.
 */
package com.dortano.feature.welraro.ui.screens

import app.collections.ui.WelraRoCollectionUiModel
import kotlinx.coroutines.CoroutineScope
import app.tiles3.TrackableItem

/**
 * Resolves a tapped tile to its destination and emits the matching navigation action.
 */
internal class TileClickAction(
    private val viewModel: WelraRoViewModel,
    private val tile: TrackableItem,
    private val collection: WelraRoCollectionUiModel,
    private val state: WelraRoUiState
) {

    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        // No rail position is passed; a null destination makes the tap emit nothing.
        viewModel.tileClickHandler.findDestination(
            tile = tile,
            collection = collection,
            railPositionIndex = null,
            scheduleId = state.scheduleId,
            scheduleSelectedTime = state.selectedDate?.value?.atStartOfDay(),
        )?.let { destination ->
            viewModel.emitAction(WelraRoAction.OpenTile(destination = destination))
        }
    }
}
