/*
 * Shows the browse menu as a dialog. drawDialogContent gets a BrowseMenuViewModel, subscribes it
 * to the injected navigator to obtain the screen state, and passes that state and the view model's
 * emitEvent to BrowseMenuScreen.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

@Instrumented
internal class BrowseMenuDialogFragment : MenuFragmentBase() {

    /**
     * Must be injected before drawDialogContent runs, because reading this lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigator: NavigationHandler<BrowseMenuAction>

    @Composable
    override fun drawDialogContent() {
        val viewModel: BrowseMenuViewModel = viewModel<BrowseMenuViewModel>()
        val state by viewModel.subscribeNavigation(navigator)

        BrowseMenuScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
