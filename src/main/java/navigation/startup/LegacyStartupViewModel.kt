/*
 * Exposes the legacy startup arguments to code that expects StartupNavArgs. It decodes a
 * LegacyStartupRoute from the SavedStateHandle once, when the object is constructed, and forwards
 * every property to that decoded value. Values reflect the arguments present at construction,
 * because the route is held in a val and the handle is never read again.
 */
package navigation.startup

import androidx.lifecycle.SavedStateHandle
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.legacy.monolith.startup.StartupNavArgs
import androidx.navigation.toRoute

@Instrumented
class LegacyStartupViewModel(
    savedStateHandle: SavedStateHandle,
) : StartupNavArgs {
    /**
     * This must be the same routeTypeMap() used when the destination is registered, so the
     * custom-typed parameters can be read back: deeplinkNavigation, notification and destination.
     */
    private val viewModel: LegacyStartupRoute =
        savedStateHandle.toRoute(LegacyStartupRoute::class, routeTypeMap())

    override val isComingFromAuthJourney: Boolean
        get() = viewModel.isComingFromAuthJourney

    override val deeplinkNavigation: DeeplinkNavigation
        get() = viewModel.deeplinkNavigation

    override val isKidsPlayableContent: Boolean
        get() = viewModel.isKidsPlayableContent

    override val isComingFromServiceUnavailable: Boolean
        get() = viewModel.isComingFromServiceUnavailable

    /**
     * Reads the route's forwarding getter, which returns its plain abortIfFailover field; the
     * other is-prefixed flags follow the same two-step path.
     */
    override val isAbortIfFailover: Boolean
        get() = viewModel.isAbortIfFailover

    override val hasCallingActivity: Boolean
        get() = viewModel.hasCallingActivity

    override val isDeeplinkErrorMode: Boolean
        get() = viewModel.isDeeplinkErrorMode

    override val isForceGoToDownloads: Boolean
        get() = viewModel.isForceGoToDownloads

    override val isComingFromTemplate: Boolean
        get() = viewModel.isComingFromTemplate

    override val isComingFromSignUpJourney: Boolean
        get() = viewModel.isComingFromSignUpJourney

    override val isSendTargetedOffersEvent: Boolean
        get() = viewModel.isSendTargetedOffersEvent

    override val notification: InAppNotification?
        get() = viewModel.notification

    override val destination: MainNavigationDestination?
        get() = viewModel.destination
}
