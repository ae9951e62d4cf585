/*
 * Adapts a destination's SavedStateHandle to DeleteProfileArgs by decoding a DeleteProfileRoute
 * once and forwarding each property to it unchanged.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteProfileArgs
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import androidx.navigation.toRoute

@Instrumented
class DeleteRouteArgs(savedStateHandle: SavedStateHandle) : DeleteProfileArgs {

    /**
     * Decoded at construction with no custom type mappings, so later property reads never touch
     * the handle again.
     */
    private val routeArgs: DeleteProfileRoute =
        savedStateHandle.toRoute(DeleteProfileRoute::class, emptyMap())

    override val deeplinkNavigation: DeeplinkNavigation
        get() = routeArgs.deeplinkNavigation

    override val personaId: String
        get() = routeArgs.personaId

    override val abortIfFailover: Boolean
        get() = routeArgs.abortIfFailover

    override val isKidsPlayableContent: Boolean
        get() = routeArgs.isKidsPlayableContent
}
