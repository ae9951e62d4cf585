/*
 * A suspending callback that copies each received flag into the view model state's
 * isOverrideTileImageEnabled and leaves every other field unchanged.
 */
package com.dortano.feature.browse.ui.screens.browse

private class PlayableStateUpdate(private val viewModel: BrowseViewModel) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isOverrideEnabled: Boolean) {
        viewModel.applyStateUpdate { currentState: BrowseUiState ->
            currentState.copy(isOverrideTileImageEnabled = isOverrideEnabled)
        }
    }
}
