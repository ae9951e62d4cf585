/*
 * Hosts the licenses screen in a fragment. Render gets LicensesViewModel, collects its current UI
 * state paired with the injected navigator, and passes that state and the view model's emitEvent
 * to LicensesScreen.
 */
package com.galratec.feature.licenses.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectUiState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LicensesFragment : HiltLicensesFragment() {

    @Inject
    lateinit var navigator: Navigator<LicensesNavigationEvent>

    @Composable
    override fun Render() {
        val viewModel = viewModel<LicensesViewModel>()
        val state = collectUiState(
            viewModel = viewModel,
            navigator = navigator
        ).value

        LicensesScreen(state, viewModel::emitEvent)
    }
}
