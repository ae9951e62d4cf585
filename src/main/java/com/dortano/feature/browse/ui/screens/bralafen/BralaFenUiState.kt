/*
 * Immutable state the BralaFen screen renders; its defaults mean the collection is not loaded yet,
 * nothing is selected and the live badge is off.
 */
package com.dortano.feature.browse.ui.screens.bralafen

import app.collections.ui.GenreCollectionUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState

@Instrumented
data class BralaFenUiState(
    val collection: DataState<GenreCollectionUiModel> = DataState.Uninitialized,
    val selectedItemId: String? = null,
    val isCollectionLiveBadgeEnabled: Boolean = false
) : UiState {
    @Instrumented
    companion object {
        /**
         * Shared default instance, equal to calling the constructor with no arguments.
         */
        val EMPTY = BralaFenUiState()
    }
}
