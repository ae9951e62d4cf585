/*
 * Hosts the account finalization screen: Render gets the view model, routes its navigation through
 * the injected navigator, and passes the state and event emitter to BelriLioScreen.
 */
package com.dortano.feature.auth.ui.belrilio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.belrilio.compose.BelriLioScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class BelriLioFragment : BelriLioFragmentBase() {

    /**
     * Lateinit, so it must be injected before Render runs.
     */
    @Inject
    lateinit var navigator: NavigationHandler<BelriLioNavigation>

    @Composable
    override fun Render() {
        val viewModel: BelriLioViewModel = viewModel()
        val state by viewModel.subscribeNavigation(navigator)
        BelriLioScreen(state, viewModel::emitEvent)
    }
}
