/*
 * Builds the YourProfiles destination, forwarding the navigation and both flags unchanged.
 */
package deeplink.route

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination

@Instrumented
object PlayableRouteFactory {
    fun createRoute(
        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean
    ): DeeplinkDestination {
        // Unlike the WhosWatching factories, this destination takes no notification and no
        // isComingFromAuthJourney flag.
        return DeeplinkDestination.YourProfiles(
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
            deeplinkNavigation = deeplinkNavigation,
        )
    }
}
