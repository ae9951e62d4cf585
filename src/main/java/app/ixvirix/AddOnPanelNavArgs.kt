/*
 * Reads the add-on panel route from the saved state and exposes it as AddOnPanelState. The route
 * is decoded once, when the object is built, and each property read maps from that one decoded
 * route.
 */
package app.ixvirix

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.feature.ixvirix.ui.AddOnPanelState
import com.dortano.feature.ixvirix.ui.model.AddOnPanelConfiguration

class AddOnPanelNavArgs(savedStateHandle: SavedStateHandle) : AddOnPanelState {
    /**
     * The serializers map is passed because the route has an InAppNotification? field with no
     * built-in NavType; decoding that field depends on it.
     */
    private val route = savedStateHandle.toRoute<AddOnPanelRoute>(serializers)

    /**
     * Builds a new configuration on every read; the segment lists are copied with toList and stay
     * null when the route holds null.
     */
    override val configuration: AddOnPanelConfiguration
        get() = route
            .let {
                AddOnPanelConfiguration(
                    isUpsellJourney = it.isUpsellJourney,
                    addOnPanelType = it.addOnPanelType,
                    postPurchaseDestination = it.postPurchaseDestination,
                    requiredContentSegments = it.requiredContentSegments?.toList(),
                    requiredAccountSegments = it.requiredAccountSegments?.toList(),
                    rsnZipCode = it.rsnZipCode,
                    consentNotification = it.consentNotification,
                )
            }

    override fun isEnabled() = route.allowDowngrade

    override val notification get() = route.consentNotification

    override fun toString(): String = "AddOnPanelNavArgsImpl(configuration=$configuration, )"

}
