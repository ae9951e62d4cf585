/*
 * Renders the VeldeTro screen from a fragment: its view model supplies the state, which is bound
 * with the injected navigator, and screen events flow back to that view model.
 */
package com.galratec.feature.template.veldetro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.compose.ComposeFragment
import javax.inject.Inject
import com.dortano.ui.arch.collectState as bindState
import com.galratec.feature.veldetro.ui.VeldeTroAction as VeldeTroRoute
import com.galratec.feature.veldetro.ui.VeldeTroView as VeldeTroScreen
import com.galratec.feature.veldetro.ui.VeldeTroViewModel

class VeldeTroFragment : ComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<VeldeTroRoute>

    @Composable
    override fun Render() {
        val viewModel = viewModel<VeldeTroViewModel>()
        // The navigator is handed over on every composition, so navigation always goes through the
        // injected instance for VeldeTroRoute.
        val state by viewModel.bindState(navigator)
        // Reading state through the Compose State delegate registers the read, so a new value
        // triggers recomposition and the screen receives it.
        VeldeTroScreen(state, viewModel::emitEvent)
    }

}
