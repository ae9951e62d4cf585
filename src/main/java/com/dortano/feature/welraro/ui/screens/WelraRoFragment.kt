/*
 * Fragment whose Render gets the view model, subscribes the injected navigator to it, and draws
 * the screen from the resulting state.
 */
package com.dortano.feature.welraro.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

internal class WelraRoFragment : ScheduleScreenBase() {

    /**
     * Must be injected before Render runs, or the lateinit read throws.
     */
    @Inject lateinit var navigator: @JvmSuppressWildcards NavigationHandler<WelraRoAction>

    @Composable
    override fun Render() {
        val viewModel: WelraRoViewModel = viewModel()
        val state by viewModel.subscribeNavigation(navigator)

        WelraRoScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
