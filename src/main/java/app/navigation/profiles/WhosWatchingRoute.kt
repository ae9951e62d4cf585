/*
 * Serializable navigation destination whose arguments all have defaults, so it can be opened with
 * no arguments: each flag is false, ids and colour are null, and notification and deeplink are
 * None.
 */
package app.navigation.profiles

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serialized route identity, so renaming or moving this class leaves it
 * unchanged.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.WhosWatchingRoute")
internal data class WhosWatchingRoute(
    val fromOutsideProfiles: Boolean = false,
    val focusOnPersonaId: String? = null,
    val notification: WhosWatchingNotification = WhosWatchingNotification.None,
    val isComingFromTemplate: Boolean = false,
    val isComingFromAuthJourney: Boolean = false,
    val isKidsPlayableContent: Boolean = false,
    val abortIfFailover: Boolean = false,
    val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val ambientColor: String? = null,
)
