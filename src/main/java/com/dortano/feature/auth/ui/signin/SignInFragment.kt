/*
 * Hosts the sign-in screen: it gets the view model, subscribes it to the injected navigation
 * handler to obtain UI state, and passes that state with an event callback to SignInScreen.
 */
package com.dortano.feature.auth.ui.signin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.signin.compose.SignInScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class SignInFragment : SignInFragmentBase() {

    /**
     * The navigator is injected, so it must be set before Render runs, or reading it throws.
     */
    @Inject
    lateinit var navigator: NavigationHandler<SignInNavigation>

    @Composable
    override fun Render() {
        val viewModel = viewModel<SignInViewModel>()
        val uiState by viewModel.subscribeNavigation(navigator)
        // Remembering the reference keyed on viewModel keeps one callback instance across
        // recompositions.
        val onEvent = remember(viewModel) { viewModel::emitEvent }

        SignInScreen(state = uiState, onEvent = onEvent)
    }
}
