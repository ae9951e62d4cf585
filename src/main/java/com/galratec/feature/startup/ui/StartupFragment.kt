/*
 * Hosts the startup flow in Compose: Render gets a StartupViewModel, connects its navigation to
 * the injected handler, and draws StartupScreen from the resulting state.
 */
package com.galratec.feature.startup.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.feature.startup.ui.screen.StartupScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

@Instrumented
class StartupFragment : StartupFragmentBase() {

    /**
     * Field-injected, so it is set only after injection; if Render reads it before then, Kotlin
     * throws for the uninitialized lateinit.
     */
    @Inject
    lateinit var navigator: NavigationHandler<StartupNavigation>

    @Composable
    override fun Render() {
        val viewModel = hiltViewModel<StartupViewModel>()
        // Each change to uiState recomposes StartupScreen, and screen events return to the view
        // model through emitEvent.
        val uiState by viewModel.subscribeNavigation(navigator)

        StartupScreen(
            state = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
