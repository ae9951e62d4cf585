/*
 * Render gets the view model, hands it with the injected navigator to subscribeNavigation, and
 * draws AccountRecoveryScreen from the returned state, sending events to emitEvent.
 */
package com.dortano.feature.auth.ui.recovery

import app.accountrecovery.ui.AccountRecoveryScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class AccountRecoveryFragment : RecoveryHiltFragment() {

    /**
     * Must be set before Render runs, or the lateinit access throws.
     */
    @Inject
    lateinit var navigator: NavigationHandler<AccountRecoveryNavigation>

    @Composable
    override fun Render() {
        val vm: AccountRecoveryViewModel = viewModel()
        val state by vm.subscribeNavigation(navigator)

        AccountRecoveryScreen(state, vm::emitEvent)
    }

}
