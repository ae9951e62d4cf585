/*
 * Hosts the new-password Compose screen, sending its events to the view model and drawing the
 * state read through subscribeNavigation, which also connects the injected navigator to that view
 * model.
 */
package com.dortano.feature.auth.ui.inputnewpassword

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.inputnewpassword.compose.InputNewPasswordScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

internal class InputNewPasswordFragment :
    InputNewPasswordHiltFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<InputNewPasswordNavigation>

    @Composable
    override fun Render() {
        // Obtained from the current ViewModelStoreOwner, so recompositions reuse the same
        // instance.
        val viewModel = viewModel<InputNewPasswordViewModel>()

        InputNewPasswordScreen(
            state = subscribeNavigation(viewModel, navigator).value,
            onEvent = viewModel::emitEvent,
        )
    }
}
