/*
 * Shows the search tile actions menu as dialog content. The view model and the injected navigator
 * go to subscribeNavigation, whose result is read as the UI state for TileActionsMenuScreen, and
 * screen events go back to the view model through emitEvent.
 */
package com.dortano.feature.search.ui.screens.actionsmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class SearchTileActionsMenuFragment : ActionsMenuHiltFragment() {

    /**
     * Set by Hilt injection; reading it before then throws, as it is lateinit.
     */
    @Inject
    lateinit var navigator: NavigationHandler<SearchNavigationEvent>

    @Composable
    override fun drawDialogContent() {
        val viewModel = viewModel<SearchTileActionsMenuViewModel>()
        val uiState by subscribeNavigation(viewModel, navigator)
        TileActionsMenuScreen(
            state = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
