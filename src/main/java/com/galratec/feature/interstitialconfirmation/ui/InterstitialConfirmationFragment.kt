/*
 * Hosts the confirmation screen. It obtains the view model, has the injected navigator handle its
 * navigation intents, and passes the current state and the view model's event sink to the screen.
 */
package com.galratec.feature.interstitialconfirmation.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class InterstitialConfirmationFragment : HiltConfirmationFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<InterstitialConfirmationAction>

    @Composable
    override fun Render() {
        val viewModel: InterstitialConfirmationViewModel = viewModel()

        val state = viewModel.subscribeNavigation(navigator)

        InterstitialConfirmationScreen(
            state = state.value,
            onEvent = viewModel::emitEvent,
        )
    }
}
