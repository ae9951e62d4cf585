/*
 * Hosts the collection detail screen in a fragment. It obtains the view model, collects its UI
 * state while binding navigation to the injected navigator, and sends screen events back to the
 * view model. Results from the actions menu become OpenTile actions on that same navigator.
 */
package com.dortano.feature.browse.ui.screens.collection

import actionsmenu.asBrowseRoute
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.actionsmenu.ActionsMenuNavigation
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import javax.inject.Inject

internal class CollectionDetailFragment : CollectionFragmentBase() {

    @Inject lateinit var navigator: NavigationHandler<CollectionDetailAction>
    @Inject lateinit var actionsMenuFragmentNavigation: ActionsMenuNavigation

    @Composable
    override fun Render() {
        val viewModel: CollectionDetailViewModel = viewModel()
        // UI state is collected only while the lifecycle is at least RESUMED.
        val uiState by viewModel.subscribeNavigationState(navigator, minActiveState = Lifecycle.State.RESUMED)

        // Forwards navigation requests coming from the actions menu to this screen's navigator.
        DisposableEffect(Unit) {
            // Because the key is Unit, this registers once each time the effect enters
            // composition. The converted route carries no parentPageId.
            actionsMenuFragmentNavigation.observeFragmentResult {
                navigator.handleNavigation(CollectionDetailAction.OpenTile(it.asBrowseRoute()))
            }
            // Nothing is removed when the effect leaves composition.
            onDispose {}
        }

        // Every screen event goes straight to the view model's emitEvent.
        CollectionDetailScreen(
            uiState = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
