/*
 * Draws the actions menu bottom sheet from the UI state and turns its dismiss and call-to-action
 * callbacks into events passed to onEvent.
 */
package com.dortano.feature.actionsmenu

import androidx.compose.runtime.Composable
import com.dortano.feature.actionsmenu.core.TilesActionsMenuBottomSheet
import com.dortano.ui.arch.DataState

@Composable
internal fun TileActionsMenuScreen(
    state: TileActionsMenuUiState,
    onEvent: (TileActionsMenuEvent) -> Unit,
) {
    // Nothing is drawn unless the tile has loaded; the check also smart-casts tile so current can
    // be read.
    if (state.tile is DataState.Success) {
        TilesActionsMenuBottomSheet(
            tile = state.tile.current,
            shouldHide = state.shouldHide,
            shouldPreventDismiss = state.shouldPreventDismiss,
            onDismiss = { onEvent(TileActionsMenuEvent.Dismiss) },
            onCallToActionClick = { model, type ->
                onEvent(TileActionsMenuEvent.CallToActionClick(model, type))
            }
        )
    }
}
