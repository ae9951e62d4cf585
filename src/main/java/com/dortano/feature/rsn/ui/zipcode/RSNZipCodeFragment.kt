/*
 * Fragment that draws the zip-code Compose screen: it gets RSNZipCodeViewModel, collects its state
 * through the injected navigator and routes screen events to the view model's emitEvent.
 */
package com.dortano.feature.rsn.ui.zipcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.navigationHandledStates
import javax.inject.Inject
import rsn.zipcode.ui.ZipCodeScreen

class RSNZipCodeFragment : InjectableZipCodeFragment() {
    @Inject
    lateinit var navigator: NavigationHandler<RsnZipCodeNavigationEvent>

    @Composable
    override fun Render() {
        val viewModel = viewModel<RSNZipCodeViewModel>()
        // The navigator must be injected before Render runs, since reading an unset lateinit field
        // throws.
        val state by viewModel.navigationHandledStates(navigator)
        ZipCodeScreen(
            state = state,
            sendEvent = viewModel::emitEvent,
        )
    }
}
