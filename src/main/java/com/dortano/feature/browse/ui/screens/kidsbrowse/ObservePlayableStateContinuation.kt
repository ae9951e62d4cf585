/*
 * Writes whether playback on a mobile network is allowed into the view model's UI state through a
 * copy, leaving all other state fields unchanged.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

private fun invokeWithBoolean(
    viewModel: KidsBrowseViewModel,
    canPlayback: Boolean,
) {
    viewModel.applyStateUpdate { state ->
        copyWithVisibility(canPlayback = canPlayback, state = state)
    }
}

private fun copyWithVisibility(
    canPlayback: Boolean,
    state: KidsBrowseUiState,
): KidsBrowseUiState =
    state.copy(canPlaybackOnMobileNetwork = canPlayback)
