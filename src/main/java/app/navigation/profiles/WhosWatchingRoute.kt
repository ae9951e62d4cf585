package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingState2
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the route's serialized name, so moving or renaming the class keeps the name.
 * Every field has a default, so WhosWatchingRoute() builds a valid route.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.WhosWatchingRoute")
internal data class WhosWatchingRoute(
    val fromOutsideProfiles: Boolean = false,
    override val focusOnPersonaId: String? = null,
    override val notification: WhosWatchingNotification = WhosWatchingNotification.None,
    override val isComingFromTemplate: Boolean = false,
    override val isComingFromAuthJourney: Boolean = false,
    override val isKidsPlayableContent: Boolean = false,
    override val abortIfFailover: Boolean = false,
    override val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val ambientColor: String? = null,
) : WhosWatchingState2
