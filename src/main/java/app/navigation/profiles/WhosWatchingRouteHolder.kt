/*
 * Implements WhosWatchingNavigator from a LegacyWhosWatchingRoute decoded once from the
 * SavedStateHandle at construction. Deeplink, notification, auth-journey and persona id are read
 * from that route, while every other flag returns a constant.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingNavigator
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

class WhosWatchingRouteHolder(savedStateHandle: SavedStateHandle) : WhosWatchingNavigator {

    private val route: LegacyWhosWatchingRoute = savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    override val notification: WhosWatchingNotification
        get() = route.notification

    // The route holds no PIN, edit, loading or create-profile argument: a screen opened through it
    // is in none of those states.
    override val isPinRequired: Boolean
        get() = false

    /**
     * The navigator's isAuthJourney reads the route field isComingFromAuthJourney, whose name
     * differs.
     */
    override val isAuthJourney: Boolean
        get() = route.isComingFromAuthJourney

    override val isEditable: Boolean
        get() = false

    override val isLoading: Boolean
        get() = false

    /**
     * Maps to the route's nullable focusOnPersonaId and passes it through unchanged, including
     * null.
     */
    override val personaId: String?
        get() = route.focusOnPersonaId

    override val isCreatingProfile: Boolean
        get() = false

}
