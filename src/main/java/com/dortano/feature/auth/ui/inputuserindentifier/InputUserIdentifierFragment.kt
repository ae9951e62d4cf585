/*
 * Render gets the view model, reads its state through collectAsState with the injected navigator,
 * and passes that state plus emitEvent to InputUserIdentifierScreen.
 */
package com.dortano.feature.auth.ui.inputuserindentifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.inputuserindentifier.compose.InputUserIdentifierScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectAsState
import javax.inject.Inject

class InputUserIdentifierFragment : BaseFragment() {

    /**
     * Set by injection; reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigator: Navigator<InputUserIdentifierNavigation>

    @Composable
    override fun Render() {
        val vm: InputUserIdentifierViewModel = viewModel()
        val viewState by vm.collectAsState(navigator)

        InputUserIdentifierScreen(viewState, vm::emitEvent)
    }
}
