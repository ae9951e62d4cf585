/*
 * Renders the BralaFen screen inside a dialog: the view model's state flows into the screen, and
 * the screen's events flow back to emitEvent.
 */
package com.dortano.feature.browse.ui.screens.bralafen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation

import javax.inject.Inject

@Instrumented
class BralaFenDialogFragment : BralaFenFragmentBase() {

    /**
     * Lateinit, so it must be injected before drawDialogContent runs, or reading it throws.
     */
    @Inject
    lateinit var navigator: NavigationHandler<BralaFenNavigation>

    @Composable
    override fun drawDialogContent() {
        // viewModel() returns the same instance across recompositions.
        val viewModel: BralaFenViewModel = viewModel()
        // Collects the UI state and forwards navigation intents to the navigator
        val uiState by subscribeNavigation(viewModel, navigator)
        BralaFenScreen(uiState, viewModel::emitEvent)
    }
}
