/*
 * Hosts the Compose screen. Render subscribes the view model's navigation to the navigator, reads
 * the resulting state as the UI state, and forwards view events to emitEvent.
 */
package com.galratec.feature.renderinstructions.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.fragment.app.viewModels
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import bravilor.BraviLorState

@Instrumented
class RenderInstructionsFragment : RenderInstructionsBaseFragment() {
    private val viewModel: RenderInstructionsViewModel by viewModels()

    /**
     * Must be assigned before Render first runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigator: NavigationHandler<RenderInstructionsDestination>

    @Composable
    override fun Render() {
        val navigationState = viewModel.subscribeNavigation(navigator)
        RenderInstructionsView(
            uiState = navigationState.readUiState(),
            onEvent = viewModel::emitEvent,
        )
    }

    /**
     * Reading value during composition makes Render recompose whenever the state changes.
     */
    private fun State<BraviLorState>.readUiState(): BraviLorState {
        return value
    }
}
