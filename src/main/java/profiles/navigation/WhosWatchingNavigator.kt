/*
 * Builds the Who's Watching navigation destination for a fragment, choosing between the compose
 * and legacy route types. getDestinationClass gets the class from the nav controller's valid
 * routes, while createDestination picks the instance by the ProfilesCompose flag. The two methods
 * therefore read different sources: the nav graph in one case and the feature flag in the other.
 */
package profiles.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.navigation.ui.navigator.findFirstValidRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import features.FeatureFlag
import app.features.FeatureFlags
import kotlin.reflect.KClass
import app.navigation.profiles.WhosWatchingRoute
import app.navigation.profiles.LegacyWhosWatchingRoute

/**
 * The fragment is used only to reach its nav controller in getDestinationClass; featureFlags is
 * read only in createDestination.
 */
@Instrumented
class WhosWatchingNavigator(
    private val fragment: Fragment,
    private val featureFlags: FeatureFlags,
) {
    /**
     * Depending on the Feature flag state, we need to navigate either:
     * * to legacy Who's Watching when flag is OFF
     * * to the compose based route when flag is ON
     * Both routes are handed to the nav controller so that the first valid one is used.
     */
    fun getDestinationClass(): KClass<*>? =
        fragment.findNavController().findFirstValidRoute(LegacyWhosWatchingRoute::class, WhosWatchingRoute::class)

    /**
     * Every argument has a default, so callers name only what differs, for example
     * createDestination(notification = X). All nine values are passed unchanged to whichever route
     * is built, and the flag is read on each call.
     */
    fun createDestination(
        fromOutsideProfiles: Boolean = false,
        focusOnPersonaId: String? = null,
        notification: WhosWatchingNotification = WhosWatchingNotification.None,
        isComingFromTemplate: Boolean = false,
        isComingFromAuthJourney: Boolean = false,
        isKidsPlayableContent: Boolean = false,
        abortIfFailover: Boolean = false,
        deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
        ambientColor: String? = null,
    ): Any = if (featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
        // The flag is on, so the compose route is built with the nine values.
        WhosWatchingRoute(
            fromOutsideProfiles = fromOutsideProfiles,
            focusOnPersonaId = focusOnPersonaId,
            notification = notification,
            isComingFromTemplate = isComingFromTemplate,
            isComingFromAuthJourney = isComingFromAuthJourney,
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
            deeplinkNavigation = deeplinkNavigation,
            ambientColor = ambientColor,
        )
    } else {
        // The flag is off, so the legacy route is built. Its parameters have the same names as the
        // compose route's, so both routes receive identical arguments.
        LegacyWhosWatchingRoute(
            fromOutsideProfiles = fromOutsideProfiles,
            focusOnPersonaId = focusOnPersonaId,
            notification = notification,
            isComingFromTemplate = isComingFromTemplate,
            isComingFromAuthJourney = isComingFromAuthJourney,
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
            deeplinkNavigation = deeplinkNavigation,
            ambientColor = ambientColor,
        )
    }
}
