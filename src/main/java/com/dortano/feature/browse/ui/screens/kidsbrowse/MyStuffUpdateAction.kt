package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.tiles3.TrackableItem

/** Handler action: apply the given map to the current UI state. */
internal class MyStuffUpdateAction(private val viewModel: KidsBrowseViewModel) {
    /**
     * Only the myStuff field changes; every other state field is carried over by copy.
     */
    private fun KidsBrowseUiState.withMyStuffMap(map: Map<TrackableItem.Id, Boolean>): KidsBrowseUiState {
        return copy(myStuff = myStuff.withStates(map))
    }

    /**
     * Suspends until the view model has applied the update; the map is merged through withMap, not
     * replacing the whole field.
     */
    suspend operator fun invoke(map: Map<TrackableItem.Id, Boolean>) {
        viewModel.applyStateUpdate { it.withMyStuffMap(map) }
    }
}
