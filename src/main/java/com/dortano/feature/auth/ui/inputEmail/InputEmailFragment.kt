package com.dortano.feature.auth.ui.inputEmail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.inputEmail.compose.InputEmailScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectViewState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects the fields of this fragment, so navigator is only usable after injection has run.
 */
@AndroidEntryPoint
internal class InputEmailFragment : BaseInputEmailFragment() {

    @Inject
    lateinit var navigator: Navigator<InputEmailDestination>

    @Composable
    override fun Render() {
        // viewModel() hands back the same instance across recompositions, so events and state
        // outlive each Render call.
        val viewModel: InputEmailViewModel = viewModel()
        // The navigator is passed in so navigation requests can be collected together with view
        // state.
        val state by collectViewState(viewModel, navigator)
        InputEmailScreen(state, viewModel::emitEvent)
    }
}
