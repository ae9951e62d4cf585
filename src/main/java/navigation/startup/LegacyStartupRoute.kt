/*
 * Describes the arguments the legacy startup screen is opened with, as a serializable typed route
 * in which every parameter has a default, so a bare LegacyStartupRoute() is a valid destination.
 * It implements StartupNavArgs directly, and LegacyStartupViewModel decodes it back out of saved
 * state.
 */
package navigation.startup

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.legacy.monolith.startup.StartupNavArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.startup.LegacyStartupRoute")
data class LegacyStartupRoute(
    override val isComingFromAuthJourney: Boolean = false,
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
) : StartupNavArgs {

    override val isAbortIfFailover: Boolean
        get() = abortIfFailover

    override val isForceGoToDownloads: Boolean
        get() = forceGoToDownloads

    override val isSendTargetedOffersEvent: Boolean
        get() = sendTargetedOffersEvent
}
