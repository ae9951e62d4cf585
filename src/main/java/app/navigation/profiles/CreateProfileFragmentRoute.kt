/*
 * Typed navigation route for creating a profile, carrying the kids-content flag, the
 * failover-abort flag and the deeplink, and also implementing CreateProfileState, so the route
 * object can be used as that state.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.create.CreateProfileState
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName sets the route's serialized identity apart from this class's actual
 * package.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.CreateProfileFragmentRoute")
data class CreateProfileFragmentRoute(
    override val isKidsPlayableContent: Boolean,
    val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
) : CreateProfileState {
    /** abortIfFailover under the name CreateProfileState reads; the serialized field keeps its own name. */
    override val isAbortIfFailover: Boolean
        get() = abortIfFailover
}
