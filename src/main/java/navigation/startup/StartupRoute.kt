/*
 * Describes the arguments that open the startup screen, as a serializable route that also
 * satisfies StartupRouteParams. Every field has a default, so a bare StartupRoute() is valid.
 * Three flags are stored under plain names and reach the interface only through the is-prefixed
 * getters below.
 */
package navigation.startup

import com.galratec.feature.startup.ui.StartupRouteParams
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded identity of the route stable even if this class is
 * renamed or moved to another package.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.startup.StartupRoute")
data class StartupRoute (
    override val isComingFromAuthJourney : Boolean = false,
    override val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    override val isKidsPlayableContent: Boolean = false,
    override val isComingFromServiceUnavailable: Boolean = false,
    val abortIfFailover: Boolean = false,
    override val hasCallingActivity: Boolean = false,
    override val isDeeplinkErrorMode: Boolean = false,
    val forceGoToDownloads: Boolean = false,
    override val isComingFromTemplate: Boolean = false,
    override val isComingFromSignUpJourney: Boolean = false,
    val sendTargetedOffersEvent: Boolean = false,
    override val notification: InAppNotification? = null,
    override val destination: MainNavigationDestination? = null,
) : StartupRouteParams {

    override val isAbortIfFailover: Boolean
        get() = abortIfFailover

    override val isForceGoToDownloads: Boolean
        get() = forceGoToDownloads

    override val isSendTargetedOffersEvent: Boolean
        get() = sendTargetedOffersEvent
}
