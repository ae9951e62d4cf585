/*
 * Shows the signed-out service unavailable template from the view model's state. The system back
 * press and the screen's own events both go to the view model through emitEvent, and navigation
 * comes back through navigator.
 */
package com.galratec.feature.serviceunavailable.ui.signout

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import bravilor.TemplateEvent
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.galratec.feature.serviceunavailable.ui.signin.ServiceUnavailableScreen

class ServiceUnavailableSignOutFragment : SignOutFragmentBase() {

    /**
     * Must be assigned before Render runs, because subscribeNavigation reads it on first
     * composition. An unassigned lateinit read throws UninitializedPropertyAccessException.
     */
    lateinit var navigator: NavigationHandler<SignOutEvent>

    @Composable
    override fun Render() {
        val viewModel: ServiceUnavailableSignOutViewModel = viewModel()
        val state by viewModel.subscribeNavigation(navigator)
        // Unlike the sign-in screen, back leaves this screen (SignOutEvent.BackEvent).
        BackHandler {
            viewModel.emitEvent(TemplateEvent.BackPressed)
        }
        ServiceUnavailableScreen(
            state = state,
            onEvent = viewModel::emitEvent
        )
    }
}
