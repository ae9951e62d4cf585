/*
 * Chooses where a deeplink lands from the given persona's type.
 */
package deeplink.route

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination

@Instrumented
class PersonaRouter {
    private fun Persona.isKids() = type == Persona.PersonaType.Kid

    /**
     * Kid personas go to KidsGarden and drop deeplinkNavigation; every other persona type goes to
     * Home carrying it.
     */
    fun routeForPersona(persona: Persona, deeplinkNavigation: DeeplinkNavigation): DeeplinkDestination {
        return if (persona.isKids()) {
            DeeplinkDestination.KidsGarden
        } else {
            DeeplinkDestination.Home(deeplinkNavigation)
        }
    }
}
