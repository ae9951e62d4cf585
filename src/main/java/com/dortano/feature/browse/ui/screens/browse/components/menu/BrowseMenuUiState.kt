/*
 * Wraps a browse menu model as UI state; Empty, built from defaults, is the starting state.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import com.dortano.feature.browse.ui.screens.browse.BrowseUiState
import com.dortano.ui.arch.UiState

data class BrowseMenuUiState(val menu: BrowseUiState.Menu = BrowseUiState.Menu()) : UiState {
    companion object {
        val Empty = BrowseMenuUiState()
    }
}
