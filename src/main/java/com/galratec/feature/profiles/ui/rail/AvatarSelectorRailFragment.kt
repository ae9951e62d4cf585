/*
 * Shows the avatar rail inside a fragment using its own view model. Render connects that view
 * model to the injected navigator and hands the screen the current UI state along with the view
 * model's emitEvent callback for user events.
 */
package com.galratec.feature.profiles.ui.rail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.fragment.app.viewModels
import app.ui.state.AvatarSelectorRailUiState
import app.ui.state.NavigationEvent
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class AvatarSelectorRailFragment : RailFragmentBase() {

    private val viewModel: AvatarSelectorRailViewModel by viewModels()

    @Inject lateinit var navigator: NavigationHandler<NavigationEvent>

    @Composable
    override fun Render() {
        // subscribeNavigation returns a Compose State, so reading its value here recomposes the
        // screen on every state change.
        val state = subscribeNavigation(viewModel, navigator)
        AvatarSelectorRailScreen(state.unwrapState(), viewModel::emitEvent)
    }

    private fun State<AvatarSelectorRailUiState>.unwrapState(): AvatarSelectorRailUiState = value
}
