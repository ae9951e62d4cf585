/*
 * Builds the WhosWatching destination for content that kids profiles cannot play, carrying the
 * caller's navigation and flags through unchanged.
 */
package deeplink.route

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import deeplink.destination.DeeplinkDestination

@Instrumented
object KidsUnavailableRouteFactory {
    fun createRoute(
        deeplinkNavigation: DeeplinkNavigation,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        isComingFromAuthJourney: Boolean,
    ): DeeplinkDestination {
        // The notification is always ContentNotAvailableForKids; isKidsPlayableContent is
        // forwarded as given and is not checked against that notification here.
        return DeeplinkDestination.WhosWatching(
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
            notification = WhosWatchingNotification.ContentNotAvailableForKids,
            deeplinkNavigation = deeplinkNavigation,
            isComingFromAuthJourney = isComingFromAuthJourney,
        )
    }
}
