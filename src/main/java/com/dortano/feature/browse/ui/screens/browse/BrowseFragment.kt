/*
 * Hosts the Browse screen in a Hilt-injected fragment and routes its navigation through one
 * injected handler. Render gets BrowseViewModel, collects its state through the navigator and
 * hands that state, plus the view model's event callback, to BrowseScreen. Results coming back
 * from the actions menu are turned into BrowseAction.OpenTile and sent to that same navigator.
 */
package com.dortano.feature.browse.ui.screens.browse

import actionsmenu.asBrowseRoute
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.actionsmenu.ActionsMenuNavigation
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class BrowseFragment : BrowseFragmentBase() {
    @Inject
    internal lateinit var navigator: NavigationHandler<BrowseAction>

    @Inject
    internal lateinit var actionsMenuFragmentNavigation: ActionsMenuNavigation

    @Composable
    override fun Render() {
        val browseViewModel = viewModel<BrowseViewModel>()
        // The subscription is tied to the RESUMED lifecycle state, and the navigator handles the
        // view model's navigation intents.
        val state by browseViewModel.subscribeNavigationState(navigator, Lifecycle.State.RESUMED)
        // Keyed on Unit, so the actions-menu observer is registered once while Render stays in
        // composition.
        DisposableEffect(Unit) {
            // Forwards navigation requests from the actions menu to this screen's navigator.
            actionsMenuFragmentNavigation.observeFragmentResult { intent ->
                navigator.handleNavigation(BrowseAction.OpenTile(intent.asBrowseRoute()))
            }
            onDispose { }
        }

        BrowseScreen(
            state = state,
            onEvent = browseViewModel::emitEvent,
        )
    }
}
