/*
 * Writes a map of item ids to booleans into the My Stuff part of the view model's state.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.tiles3.TrackableItem

@Instrumented
internal class MyStuffStateUpdater(
    private val viewModel: BrowseViewModel
) {
    suspend operator fun invoke(it: Map<TrackableItem.Id, Boolean>) {
        viewModel.applyStateUpdate { state ->
            withMyStuffMap(it, state)
        }
    }

    /**
     * copy replaces only myStuff, and every other field is kept from the state the view model
     * supplies.
     */
    private fun withMyStuffMap(it: Map<TrackableItem.Id, Boolean>, state: BrowseUiState) =
        state.copy(myStuff = state.myStuff.withStates(it))
}
