package app.navigation.profiles

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so the route builds with no arguments. The serial name, not the
 * package, fixes the route's serialized identity.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyWhosWatchingRoute")
internal data class LegacyWhosWatchingRoute(
    val fromOutsideProfiles: Boolean = false,
    val focusOnPersonaId: String? = null,
    val notification: WhosWatchingNotification = WhosWatchingNotification.None,
    val isComingFromTemplate: Boolean = false,
    val isComingFromAuthJourney: Boolean = false,
    val isKidsPlayableContent: Boolean = false,
    val abortIfFailover: Boolean = false,
    val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val ambientColor: String? = null
)
