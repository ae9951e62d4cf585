/*
 * Typed navigation route for the avatar selector that also serves as that screen's arguments, so
 * no separate adapter is needed.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorArgs
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.AvatarSelectorRoute")
@Instrumented
data class AvatarSelectorRoute(val personaId: String?) : AvatarSelectorArgs {
    /**
     * A null personaId passes through as a null profileId.
     */
    override val profileId: String?
        get() = personaId
}
