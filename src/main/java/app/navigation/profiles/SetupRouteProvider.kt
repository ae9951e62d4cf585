/*
 * Decodes SetupProfilesRoute from a SavedStateHandle and exposes its kids-content flag,
 * failover-abort flag and deeplink through SetupProfilesNavigationState.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.setup.SetupProfilesNavigationState
import com.dortano.core.deeplinks.DeeplinkNavigation

class SetupRouteProvider(savedStateHandle: SavedStateHandle) : SetupProfilesNavigationState {

    /**
     * Decoded once at construction, so each getter reads this same route instance.
     */
    private val setupRoute = savedStateHandle.toRoute<SetupProfilesRoute>()

    override val isKidsPlayableContent: Boolean
        get() = setupRoute.isKidsPlayableContent

    override val shouldAbortIfFailover: Boolean
        get() = setupRoute.shouldAbortIfFailover

    override val deeplinkNavigation: DeeplinkNavigation
        get() = setupRoute.deeplinkNavigation
}
