/*
 * Builds the WhosWatching destination used when profiles are in failover, passing the caller's
 * flags and navigation through unchanged.
 */
package deeplink.route

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import deeplink.destination.DeeplinkDestination

@Instrumented
object FailoverRouteFactory {
    fun createRoute(
        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean
    ): DeeplinkDestination {
        // The notification is fixed to ProfilesInFailover; only the four arguments vary, and each
        // goes to the field of the same name.
        return DeeplinkDestination.WhosWatching(
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
            notification = WhosWatchingNotification.ProfilesInFailover,
            deeplinkNavigation = deeplinkNavigation,
            isComingFromAuthJourney = isComingFromAuthJourney,
        )
    }
}
