/*
 * Shows the tile actions menu dialog by connecting a TileActionsMenuViewModel to the injected
 * navigator, then passing the resulting state and the view model's event handler to the screen.
 */
package com.dortano.feature.actionsmenu

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

public class TileActionsMenuFragment : ActionsMenuBaseFragment() {
    /**
     * Because this is lateinit, it must be injected before drawDialogContent runs, or reading it
     * throws.
     */
    @Inject
    public lateinit var navigator: NavigationHandler<TileActionsMenuAction>

    @Composable
    override fun drawDialogContent() {
        val viewModel = viewModel<TileActionsMenuViewModel>()
        val state = subscribeNavigation(viewModel, navigator)
        TileActionsMenuScreen(
            state = state.value,
            onEvent = viewModel::emitEvent,
        )
    }
}
