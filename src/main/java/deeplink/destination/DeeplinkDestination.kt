/*
 * Models the closed set of places the start-up navigation can resolve to, as a sealed hierarchy,
 * so a when over it must cover every case. Eight of the ten cases carry the DeeplinkNavigation to
 * continue with. The three roadblocks and the service-unavailable case also carry a slug, and the
 * two profile cases carry flags for kids content and failover.
 */
package deeplink.destination

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

/**
 * Class that contains some information used to navigate to start screen
 */
sealed class DeeplinkDestination {

    data class Home(
        val deeplinkNavigation: DeeplinkNavigation,
    ) : DeeplinkDestination()

    /**
     * Private constructor properties such as clipDrivenRoadblock cannot be read from outside, yet
     * they still take part in equals, hashCode, toString and copy.
     */
    data class NoAccessRoadblock(
        val slug: String = "",
        private val clipDrivenRoadblock: Boolean = false,
        val deeplinkNavigation: DeeplinkNavigation,
        val useBraviLor: Boolean = false,
    ) : DeeplinkDestination()

    data class ServiceUnavailable(
        val slug: String,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : DeeplinkDestination()

    data class FreeTierRoadblock(
        val slug: String,
        private val inAppPromosEnabled: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : DeeplinkDestination()

    data class FixBillingRoadblock(
        val slug: String = "",
        private val clipDrivenRoadblock: Boolean = false,
        val deeplinkNavigation: DeeplinkNavigation
    ) : DeeplinkDestination()

    /**
     * Data objects carry no state, so one shared instance stands for each of these cases.
     */
    data object KidsGarden : DeeplinkDestination()

    data object BackToDeeplink : DeeplinkDestination()

    data class PrivacyAgreementNotice(
        private val deeplinkNavigation: DeeplinkNavigation
    ) : DeeplinkDestination()

    data class YourProfiles(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : DeeplinkDestination()

    data class WhosWatching(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val notification: WhosWatchingNotification,
        val deeplinkNavigation: DeeplinkNavigation,
        val isComingFromAuthJourney: Boolean,
    ) : DeeplinkDestination()
}
