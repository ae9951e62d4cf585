/*
 * Exposes startup arguments as StartupRouteParams by decoding a StartupRoute from the
 * SavedStateHandle at construction and forwarding each property to the decoded value. It mirrors
 * LegacyStartupViewModel member for member, and differs only in the route type it decodes and the
 * interface it implements. A property added to StartupRouteParams therefore needs a matching
 * forwarding getter here and a matching member on StartupRoute.
 */
package navigation.startup

import androidx.lifecycle.SavedStateHandle
import com.galratec.feature.startup.ui.StartupRouteParams
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import androidx.navigation.toRoute

@Instrumented
class StartupFeatureViewModel(
    savedStateHandle: SavedStateHandle,
) : StartupRouteParams {
    /**
     * Decoded once with routeTypeMap(). StartupRoute must declare every property forwarded below,
     * including the is-prefixed flags, because this class reads nothing from the handle after this
     * point.
     */
    private val viewModel: StartupRoute =
        savedStateHandle.toRoute(StartupRoute::class, routeTypeMap())

    override val isComingFromAuthJourney: Boolean
        get() = viewModel.isComingFromAuthJourney

    override val deeplinkNavigation: DeeplinkNavigation
        get() = viewModel.deeplinkNavigation

    override val isKidsPlayableContent: Boolean
        get() = viewModel.isKidsPlayableContent

    override val isComingFromServiceUnavailable: Boolean
        get() = viewModel.isComingFromServiceUnavailable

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

    /**
     * This is nullable like the route's own value; when no destination was supplied, the null is
     * passed through unchanged.
     */
    override val destination: MainNavigationDestination?
        get() = viewModel.destination
}
