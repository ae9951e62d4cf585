/*
 * Hosts the avatar selector screen in Compose. It gets the view model, follows that view model's
 * navigation through the navigator, and sends screen and offline-notice events back to the view
 * model as actions.
 */
package com.galratec.feature.profiles.ui.avatarselector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.offlinenotification.OfflineNotification
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation

class AvatarSelectorFragment : AvatarSelectorBaseFragment() {

    /**
     * This must be assigned before Render runs, because reading an unassigned lateinit property
     * throws.
     */
    lateinit var navigator: NavigationHandler<AvatarSelectorIntent>

    @Composable
    override fun Render() {
        val viewModel: AvatarSelectorViewModel = viewModel()
        val state by viewModel.subscribeNavigation(navigator)
        // The offline notice hides its try-again option, and its callback sends Close, which makes
        // the view model navigate back.
        OfflineNotification(showTryAgain = false) { viewModel.emitEvent(AvatarSelectorAction.Close) }
        AvatarSelectorScreen(
            state = state,
            onEvent = viewModel::emitEvent
        )
    }
}
