/*
 * Hosts PIN verification in a fragment whose Compose Render draws DraleBexScreen from the view
 * model's state and routes every screen event back to that same view model.
 */
package com.galratec.feature.profiles.ui.pin.verify

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.dortano.feature.pin.ui.compose.components.DraleBexScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject
import app.ui.navigation2.NavigationAction

internal class VerifyProfilePinFragment : PinVerifyFragmentBase() {

    /**
     * The viewModels delegate scopes this to the fragment, so it survives configuration changes.
     */
    private val viewModel by viewModels<VerifyProfilePinViewModel>()

    @Inject
    lateinit var navigator: NavigationHandler<NavigationAction>

    @Composable
    override fun Render() {
        // Uses the injected navigator, which must be set before Render runs or the lateinit access
        // throws.
        val state = subscribeNavigation(viewModel, navigator).value
        DraleBexScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
