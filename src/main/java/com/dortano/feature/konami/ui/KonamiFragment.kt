/*
 * Renders the Konami screen in Compose. It gets a KonamiViewModel and reads the screen state
 * through subscribeNavigation, which is given both the view model and the navigator. Screen events
 * go back to the view model's emitEvent.
 */
package com.dortano.feature.konami.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import konami.topbar.KonamiScreen

internal class KonamiFragment : KonamiScreenBase() {

    /**
     * Must be assigned before Render runs, or the lateinit read throws.
     */
    lateinit var navigator: NavigationHandler<KonamiNavigation>

    @Composable
    override fun Render() {
        val viewModel = viewModel<KonamiViewModel>()

        val state by subscribeNavigation(
            viewModel = viewModel,
            navigator = navigator,
        )

        KonamiScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
