package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingNavigator
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

/**
 * Reads LegacyWhosWatchingRoute rather than WhosWatchingRoute and exposes its fields as
 * WhosWatchingNavigator.
 */
class WhosWatchingRouteHolder(savedStateHandle: SavedStateHandle) : WhosWatchingNavigator {

    /**
     * Decoded once, when the holder is built. Every getter returns this snapshot.
     */
    private val route: LegacyWhosWatchingRoute = savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    override val notification: WhosWatchingNotification
        get() = route.notification

    override val isPinRequired: Boolean
        get() = route.isPinRequired

    override val isAuthJourney: Boolean
        get() = route.isAuthJourney

    override val isEditable: Boolean
        get() = route.isEditable

    override val isLoading: Boolean
        get() = route.isLoading

    override val personaId: String?
        get() = route.personaId

    override val isCreatingProfile: Boolean
        get() = route.isCreatingProfile

}
