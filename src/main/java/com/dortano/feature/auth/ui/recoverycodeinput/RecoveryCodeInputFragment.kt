/*
 * Hosts the recovery code input screen in Compose. It gets the view model from the current
 * ViewModelStoreOwner and connects the injected navigator to that view model's navigation events.
 * It then draws the screen from the resulting state and sends UI events back to the view model.
 */
package com.dortano.feature.auth.ui.recoverycodeinput

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.recoverycodeinput.compose.RecoveryCodeInputScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class RecoveryCodeInputFragment : RecoveryCodeInputHiltFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<RecoveryCodeInputNavigationEvent>

    @Composable
    override fun Render() {
        // checkNotNull throws IllegalStateException with this message when the composition
        // provides no owner.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Owners with a default factory supply their own creation extras; any other owner gets
        // empty extras.
        val creationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val vm = viewModel<RecoveryCodeInputViewModel>(
            viewModelStoreOwner = viewModelStoreOwner,
            extras = creationExtras,
        )

        val viewState by vm.subscribeNavigation(navigator)
        RecoveryCodeInputScreen(state = viewState, onEvent = vm::emitEvent)
    }
}
