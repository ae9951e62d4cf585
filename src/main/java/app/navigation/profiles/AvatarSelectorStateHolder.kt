/*
 * Exposes the avatar selector's profile id as AvatarSelectorArgs by decoding the navigation route
 * from the saved state handle.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorArgs
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AvatarSelectorStateHolder(savedStateHandle: SavedStateHandle) : AvatarSelectorArgs {
    /**
     * Decoded once at construction, so profileId reads this cached route and does not read the
     * handle again.
     */
    private val route = savedStateHandle.toRoute<AvatarSelectorRoute>()

    override val profileId
        get() = route.profileId
}
