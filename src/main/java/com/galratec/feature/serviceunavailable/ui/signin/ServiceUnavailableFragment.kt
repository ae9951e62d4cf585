/*
 * Hosts the service unavailable screen in a fragment and connects view model state and events to
 * the composable while swallowing back presses.
 */
package com.galratec.feature.serviceunavailable.ui.signin

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation

class ServiceUnavailableFragment : SignInFragmentBase() {

    /**
     * Must be assigned before Render runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigator: NavigationHandler<NavigationEvent>

    @Composable
    override fun Render() {
        val viewModel: ServiceUnavailableViewModel = viewModel()
        val state by viewModel.subscribeNavigation(navigator)
        BackHandler {
            // disable back press on this fragment
        }
        ServiceUnavailableScreen(
            state = state,
            onEvent = viewModel::emitEvent
        )
    }
}
