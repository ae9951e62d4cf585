/*
 * Hosts the immersive screen in a Hilt fragment: Render gets the ImmersiveViewModel, subscribes it
 * to the injected navigator to obtain state, and feeds that state to the cookie banner and to
 * ImmersiveScreen.
 */
package com.galratec.feature.immersive.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galratec.lib.onetrust.ui.ShowCookieBanner
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ImmersiveFragment : ImmersiveHiltFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<ImmersiveNavigation>

    @Composable
    override fun Render() {

        val viewModel = viewModel<ImmersiveViewModel>()
        val state = viewModel.subscribeNavigation(navigator).value

        ShowCookieBanner(show = state.showCookiesBanner)

        // Remembering the bound reference per viewModel gives ImmersiveScreen the same onEvent
        // across recompositions.
        ImmersiveScreen(
            state = state,
            onEvent = remember(viewModel) { viewModel::emitEvent },
        )
    }
}
