/*
 * Draws the actions menu bottom sheet once the tile data has loaded. It passes the hide and
 * prevent-dismiss flags through unchanged and wraps the sheet's dismiss and call-to-action
 * callbacks as SearchUiEvent values.
 */
package com.dortano.feature.search.ui.screens.actionsmenu

import androidx.compose.runtime.Composable
import com.dortano.feature.actionsmenu.core.TilesActionsMenuBottomSheet
import com.dortano.ui.arch.DataState

@Composable
internal fun TileActionsMenuScreen(
    state: SearchTileActionsMenuUiState,
    onEvent: (SearchUiEvent) -> Unit
) {
    val tile = state.tile
    // While the tile is Loading, or in any other state that is not Success, nothing is drawn.
    if (tile is DataState.Success) {
        TilesActionsMenuBottomSheet(
            tile = tile.current,
            shouldHide = state.shouldHide,
            shouldPreventDismiss = state.shouldPreventDismiss,
            onDismiss = { onEvent(SearchUiEvent.Dismiss) },
            onCallToActionClick = { model, type -> onEvent(SearchUiEvent.CallToActionClick(model, type)) }
        )
    }
}
