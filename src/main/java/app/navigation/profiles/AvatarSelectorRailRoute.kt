package app.navigation.profiles

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import labels2.TextSource

/**
 * The fixed serial name keeps the route's encoded identity when the class moves.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.AvatarSelectorRailRoute")
@Instrumented
data class AvatarSelectorRailRoute(val personaId: String?) : TextSource {
    override val text: String?
        get() = personaId
}

/** The name the rail's registration and navigators use for this route. */
typealias RailRoute = AvatarSelectorRailRoute
