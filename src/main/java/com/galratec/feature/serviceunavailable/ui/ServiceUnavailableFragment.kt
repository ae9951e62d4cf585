/*
 * Hosts the service-unavailable screen in a Compose fragment, feeding view-model state to the
 * screen, sending screen events back, and swallowing back presses.
 */
package com.galratec.feature.serviceunavailable.ui

import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import javax.inject.Inject
import com.galratec.feature.serviceunavailable.ui.signin.NavigationEvent as ServiceUnavailableNavigationEvent
import com.galratec.feature.serviceunavailable.ui.signin.ServiceUnavailableScreen
import com.galratec.feature.serviceunavailable.ui.signin.ServiceUnavailableViewModel
import com.dortano.ui.core.compose.ComposeFragment as BaseServiceUnavailableFragment

@Instrumented
public class ServiceUnavailableFragment : BaseServiceUnavailableFragment() {

    /**
     * Must be injected before Render reads it, or lateinit access throws.
     */
    @Inject
    public lateinit var navigator: Navigator<ServiceUnavailableNavigationEvent>

    @Composable
    public override fun Render() {
        with(viewModel<ServiceUnavailableViewModel>()) {
            val state = collectState(navigator = navigator)
            // Without remember, each recomposition would register another callback.
            remember {
                // Bound to viewLifecycleOwner, so it is removed when the view is destroyed; the
                // empty body consumes every back press.
                requireActivity().onBackPressedDispatcher.addCallback(
                    viewLifecycleOwner,
                    onBackPressed = {
                        // Disables the back press when the service unavailable screen is shown
                    },
                )
            }
            // ::emitEvent is bound to the view model from with.
            ServiceUnavailableScreen(state = state.value, onEvent = ::emitEvent)
        }
    }
}
