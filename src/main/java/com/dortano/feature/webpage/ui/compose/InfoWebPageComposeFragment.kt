/*
 * Renders the info web page screen in Compose. The screen's state comes from the fragment-scoped
 * view model, observed together with the injected navigator, and screen events go back to the view
 * model's emitEvent.
 */
package com.dortano.feature.webpage.ui.compose

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.dortano.feature.webpage.ui.InfoWebPageScreen
import com.dortano.feature.webpage.ui.InfoWebPageViewModel
import com.dortano.feature.webpage.ui.WebPageViewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.observeState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class InfoWebPageComposeFragment : BaseComposeFragment() {

    @Inject
    internal lateinit var navigator: Navigator<WebPageViewModel>

    @Composable
    override fun Render() {
        // The viewModels() delegate ties the view model to this fragment, so it outlives
        // recomposition.
        val viewModel: InfoWebPageViewModel by viewModels()
        InfoWebPageScreen(
            onEvent = viewModel::emitEvent,
            state = viewModel.observeState(navigator).value,
        )
    }
}
