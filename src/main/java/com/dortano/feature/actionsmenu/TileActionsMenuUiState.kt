/*
 * Holds the actions menu screen state: the tile's load state, which starts as Loading, and hide
 * and prevent-dismiss flags that default to false.
 */
package com.dortano.feature.actionsmenu

import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import app.tiles3.TilesActionsMenuUiModel

internal data class TileActionsMenuUiState(
    val tile: DataState<TilesActionsMenuUiModel> = DataState.Loading(),
    val shouldHide: Boolean = false,
    val shouldPreventDismiss: Boolean = false,
) : UiState {
    companion object {

        val EMPTY = TileActionsMenuUiState()
    }
}
