/*
 * Handles persona focus and close callbacks on the hosting fragment's controller. Focusing
 * navigates to a who's-watching destination built by the injected route creator, and closing pops
 * the back stack.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import profiles.navigation.WhosWatchingNavigator
import velsavel.PersonaFocusCallback

@Instrumented
class WhoIsWatchingNavigator(
    private val fragment: Fragment,
    private val whoswatchingRouteCreator: WhosWatchingNavigator,
) : PersonaFocusCallback {
    override fun focusOnPersona(focusOnPersona: PersonaModel?) {
        // A null persona gives a null focus id. The controller is looked up once for the
        // destination and again for the pop-up options.
        navController()
            .navigate(
                whoswatchingRouteCreator.createDestination(
                    focusOnPersonaId = focusOnPersona?.id,
                ),
                navController().popUpToOptions(true),
            )
    }

    private fun navController() = fragment.findNavController()

    override fun close() {
        navController().popBackStack()
    }
}
