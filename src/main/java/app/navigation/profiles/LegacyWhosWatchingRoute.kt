package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingNavigator
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so the route builds with no arguments. ambientColor is the only field
 * outside WhosWatchingNavigator. The serial name, not the package, fixes the route's serialized
 * identity.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyWhosWatchingRoute")
internal data class LegacyWhosWatchingRoute(
    override val fromOutsideProfiles: Boolean = false,
    override val focusOnPersonaId: String? = null,
    override val notification: WhosWatchingNotification = WhosWatchingNotification.None,
    override val isComingFromTemplate: Boolean = false,
    override val isComingFromAuthJourney: Boolean = false,
    override val isKidsPlayableContent: Boolean = false,
    override val abortIfFailover: Boolean = false,
    override val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val ambientColor: String? = null
) : WhosWatchingNavigator
