/*
 * Hosts the forgot password Compose screen in a fragment. It gets ForgotPasswordViewModel, reads
 * its state through subscribeNavigation with the injected navigator, and passes that state and the
 * view model's emitEvent to ForgotPasswordScreen.
 */
package com.dortano.feature.auth.ui.forgotpassword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.forgotpassword.compose.ForgotPasswordScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class ForgotPasswordFragment : ForgotPasswordHiltFragment() {

    /**
     * lateinit, so reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var navigator: NavigationHandler<ForgotPasswordNavEvent>

    @Composable
    override fun Render() {
        val viewModel = viewModel<ForgotPasswordViewModel>()
        val state by viewModel.subscribeNavigation(navigator)

        ForgotPasswordScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
