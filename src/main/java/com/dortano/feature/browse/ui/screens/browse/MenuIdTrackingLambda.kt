package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.first

/** Suspends until the group state turns into a failure. */
internal class MenuIdTrackingLambda(
    private val viewModel: BrowseViewModel,
) {
    /**
     * The menu item id is not used; this suspends until the first failure appears in the state.
     */
    suspend operator fun invoke(menuItemId: String) {
        FilterIsInstanceFlow(
            ActionStateFlow(viewModel.state),
        ).first()
    }
}
