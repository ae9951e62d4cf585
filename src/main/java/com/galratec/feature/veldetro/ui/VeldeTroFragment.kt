package com.galratec.feature.veldetro.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject
import bravilor.BraviLorState

class VeldeTroFragment : HiltVeldeTroFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<VeldeTroAction>

    @Composable
    override fun Render() {
        val vm = viewModel<VeldeTroViewModel>()
        // Reading the State's value inside Render ties recomposition to it, so each new
        // BraviLorState redraws the view.
        VeldeTroView(subscribeNavigation(vm, navigator).readState(), vm::emitEvent)
    }

    /**
     * Reads the current value of the state.
     */
    private fun State<BraviLorState>.readState() = value
}
