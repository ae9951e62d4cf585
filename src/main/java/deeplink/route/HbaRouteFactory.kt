/*
 * Builds a WhosWatching destination that forwards the deeplink navigation and flags as given and
 * decides only which notification, if any, it carries.
 */
package deeplink.route

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import deeplink.destination.DeeplinkDestination

@Instrumented
object HbaRouteFactory {
    fun createRoute(
        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        showHbaNotification: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination {
        // showHbaNotification picks HbaNotification when true and None when false, so one route
        // serves both cases with otherwise identical fields.
        return DeeplinkDestination.WhosWatching(
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
            notification = if (showHbaNotification) WhosWatchingNotification.HbaNotification else WhosWatchingNotification.None,
            deeplinkNavigation = deeplinkNavigation,
            isComingFromAuthJourney = isComingFromAuthJourney,
        )
    }
}
