/*
 * Hosts the browse screen in a fragment. It gets BrowseViewModel from the current
 * ViewModelStoreOwner, reads its state through subscribeNavigation, and hands that state and the
 * view model's emitEvent to BrowseScreen.
 */
package com.galratec.feature.browsecomposable.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.ComposeFragment

class BrowseFragment : ComposeFragment() {

    @Composable
    override fun Render() {
        // With no owner provided, checkNotNull throws IllegalStateException with this message.
        // Otherwise the view model is scoped to that owner, so it outlives recomposition.
        val viewModel = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }.let { viewModel<BrowseViewModel>(it) }

        BrowseScreen(subscribeNavigation(viewModel).readState(), viewModel::emitEvent)
    }

    /**
     * Reading value during composition makes Render recompose whenever the state changes.
     */
    private fun State<BrowseUiState>.readState(): BrowseUiState {
        return value
    }

}
