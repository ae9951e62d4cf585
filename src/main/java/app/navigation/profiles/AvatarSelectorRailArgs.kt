/*
 * Rebuilds the rail route from a destination's saved state and exposes its personaId as the
 * TextSource text.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import com.newrelic.agent.android.instrumentation.Instrumented
import labels2.TextSource
import androidx.navigation.toRoute

@Instrumented
class AvatarSelectorRailArgs(savedStateHandle: SavedStateHandle) : TextSource {

    /**
     * Decoded once, at construction, with no custom argument types.
     */
    private val railRoute: AvatarSelectorRailRoute =
        savedStateHandle.toRoute(AvatarSelectorRailRoute::class, emptyMap())

    override val text: String?
        get() = railRoute.text
}
