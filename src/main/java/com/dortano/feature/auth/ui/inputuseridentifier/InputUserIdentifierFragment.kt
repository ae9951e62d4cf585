/*
 * Hosts the input-identifier Compose screen: Render resolves the view model from the current
 * owner, subscribes it to the injected navigator, and hands the state and emitEvent to the screen.
 */
package com.dortano.feature.auth.ui.inputuseridentifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.inputuseridentifier.compose.InputUserIdentifierScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
public class InputUserIdentifierFragment : InputUserIdentifierHiltFragment() {

    @Inject
    public lateinit var navigator: NavigationHandler<InputUserIdentifierEvent>

    @Composable
    override fun Render() {
        // Throws IllegalStateException with this message when no ViewModelStoreOwner is present in
        // the composition.
        val viewModel = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }.let { viewModel<InputUserIdentifierViewModel>(it) }

        // The delegated value is read as the screen state, and navigator is lateinit, so injection
        // must happen before Render runs.
        val uiState by viewModel.subscribeNavigation(navigator)

        InputUserIdentifierScreen(
            state = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
