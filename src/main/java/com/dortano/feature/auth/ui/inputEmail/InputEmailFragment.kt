/*
 * Shows the user-identifier input screen inside a Compose fragment: Render passes the view model
 * and the Hilt-injected navigator to collectViewState, and hands the resulting state and the view
 * model's emitEvent to the screen.
 */
package com.dortano.feature.auth.ui.inputEmail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierEvent
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierViewModel
import com.dortano.feature.auth.ui.inputuseridentifier.compose.InputUserIdentifierScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectViewState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class InputEmailFragment : com.dortano.ui.core.compose.ComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<InputUserIdentifierEvent>

    @Composable
    override fun Render() {
        // viewModel() returns the instance held by the current ViewModelStoreOwner, so
        // recompositions reuse the same view model.
        val viewModel: InputUserIdentifierViewModel = viewModel()
        val state by collectViewState(viewModel, navigator)
        InputUserIdentifierScreen(state, viewModel::emitEvent)
    }
}
