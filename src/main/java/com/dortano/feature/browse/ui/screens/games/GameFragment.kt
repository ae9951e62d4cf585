/*
 * Hosts the games screen: Render gets the view model, collects its state while passing navigation
 * intents to the injected navigator, and routes banner and screen events back into the view model.
 */
package com.dortano.feature.browse.ui.screens.games

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.offlinenotification.OfflineNotification
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class GamesBrowseFragment : BaseGamesFragment() {

    /**
     * Being lateinit, this must be injected before Render runs, or reading it throws.
     */
    @Inject lateinit var navigator: NavigationHandler<GamesItem>

    @Composable
    override fun Render() {
        val viewModel: GameViewModel = viewModel()
        val state: GameUiState by viewModel.subscribeNavigation(navigator)

        // The offline banner's action is sent as an OpenDownloadsClick event rather than
        // navigating directly.
        OfflineNotification(false) { viewModel.emitEvent(GameEvent.OpenDownloadsClick) }

        GameScreen(
            state = state,
            onEvent = viewModel::emitEvent
        )
    }
}
