/*
 * Hosts the PDP composable in a fragment. The view model's navigation is subscribed through the
 * injected navigator, which yields the state that gets rendered, and UI events go back to the view
 * model.
 */
package com.dortano.feature.pdp.ui.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.pdp.ui.screen.PdpScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation

import javax.inject.Inject

@Instrumented
public class PdpScreen : PdpHiltFragment() {

    /**
     * Must be injected before Render runs.
     */
    @Inject
    lateinit var navigator: NavigationHandler<PdpAction>

    @Composable
    override fun Render() {
        val viewModel = viewModel<PdpViewModel>()
        val state by viewModel.subscribeNavigation(navigator)

        PdpScreen(
            state = state,
            onUiEvent = viewModel::emitEvent
        )
    }

}
