/*
 * Holds what the actions menu sheet shows: tile data that starts as Loading, plus flags to hide
 * the sheet and to block its dismissal.
 */
package com.dortano.feature.search.ui.screens.actionsmenu

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import app.tiles3.TilesActionsMenuUiModel

@Instrumented
internal data class SearchTileActionsMenuUiState(
    val tile: DataState<TilesActionsMenuUiModel> = DataState.Loading(),
    val shouldHide: Boolean = false,
    val shouldPreventDismiss: Boolean = false
) : UiState {
    companion object {
        /**
         * Every field keeps its default here.
         */
        val Empty = SearchTileActionsMenuUiState()
    }
}
