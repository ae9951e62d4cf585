/*
 * Decodes CreateProfileFragmentRoute from a SavedStateHandle and exposes its values through
 * CreateProfileState, reading abortIfFailover as isAbortIfFailover.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.create.CreateProfileState
import com.dortano.core.deeplinks.DeeplinkNavigation

class CreateProfileRouteProvider(savedStateHandle: SavedStateHandle) : CreateProfileState {

    /**
     * Decoded once when the provider is built, so every getter reads this same route.
     */
    private val createRoute = savedStateHandle.toRoute<CreateProfileFragmentRoute>()

    override val isKidsPlayableContent: Boolean
        get() = createRoute.isKidsPlayableContent

    override val isAbortIfFailover: Boolean
        get() = createRoute.abortIfFailover

    override val deeplinkNavigation: DeeplinkNavigation
        get() = createRoute.deeplinkNavigation
}
