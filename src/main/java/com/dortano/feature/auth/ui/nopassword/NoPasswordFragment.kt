/*
 * Hosts the no-password screen in a fragment: the view model's state feeds the screen, and the
 * screen's events go straight back to the view model.
 */
package com.dortano.feature.auth.ui.nopassword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject
import app.auth.nopassword.NoPasswordScreen

class NoPasswordFragment :
    NoPasswordHiltFragment() {

    @Inject
    internal lateinit var navigator: NavigationHandler<NoPasswordNavEvent>

    @Composable
    override fun Render() {
        val viewModel = viewModel<NoPasswordViewModel>()
        // Reads the injected navigator, so injection must fill it before Render runs, or the
        // lateinit field throws.
        val uiState by viewModel.subscribeNavigation(navigator)

        NoPasswordScreen(
            state = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
