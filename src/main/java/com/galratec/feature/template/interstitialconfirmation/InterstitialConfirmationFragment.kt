/*
 * Hosts a Compose screen inside a fragment: Render gets the screen's view model, binds its state
 * together with the injected navigator, and passes that state plus the view model's event handler
 * to the screen.
 */
package com.galratec.feature.template.interstitialconfirmation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.compose.ComposeFragment
import javax.inject.Inject
import com.dortano.ui.arch.collectState as bindState
import com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationAction as InterstitialConfirmationRoute
import com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationScreen
import com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationViewModel

class InterstitialConfirmationFragment : ComposeFragment() {

    /**
     * Declared lateinit, so injection must finish before Render first runs, because reading the
     * navigator earlier throws.
     */
    @Inject
    lateinit var navigator: Navigator<InterstitialConfirmationRoute>

    @Composable
    override fun Render() {
        val viewModel = viewModel<InterstitialConfirmationViewModel>()
        val state by viewModel.bindState(navigator)
        InterstitialConfirmationScreen(state, viewModel::emitEvent)
    }

}
