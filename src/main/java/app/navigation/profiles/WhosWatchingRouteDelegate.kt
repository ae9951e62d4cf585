/*
 * Implements WhosWatchingState2 by decoding a WhosWatchingRoute from the SavedStateHandle when
 * constructed and reading each exposed property from that decoded route. Only some of the route's
 * fields are exposed here: fromOutsideProfiles and ambientColor are never read.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingState2
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

class WhosWatchingRouteDelegate(savedStateHandle: SavedStateHandle) : WhosWatchingState2 {

    /**
     * The route is decoded once at construction, so the getters return values from this single
     * copy and do not see later changes to the handle.
     */
    private val route: WhosWatchingRoute = savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    override val notification: WhosWatchingNotification
        get() = route.notification

    override val abortIfFailover: Boolean
        get() = route.abortIfFailover

    override val isKidsPlayableContent: Boolean
        get() = route.isKidsPlayableContent

    override val isComingFromAuthJourney: Boolean
        get() = route.isComingFromAuthJourney

    override val isComingFromTemplate: Boolean
        get() = route.isComingFromTemplate

    override val focusOnPersonaId: String?
        get() = route.focusOnPersonaId
}
