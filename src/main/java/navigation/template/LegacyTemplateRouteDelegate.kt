/*
 * Decodes a route from a SavedStateHandle once, at construction, and answers each
 * LegacyTemplateState property from that copy, so later handle changes are not seen; a null
 * segment list or slug becomes an empty list or string.
 */
package navigation.template

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.legacy.LegacyTemplateState
import com.dortano.feature.template.ui.models.Template

/**
 * Exposes the [LegacyTemplateRoute] stored in a SavedStateHandle as [LegacyTemplateState].
 */
internal class LegacyTemplateRouteDelegate(savedStateHandle: SavedStateHandle) : LegacyTemplateState {

    /**
     * Decoded as PaywallFixBillingRoute, so the handle must hold that route's arguments when the
     * delegate is created.
     */
    private val route: PaywallFixBillingRoute = savedStateHandle.toRoute()
    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    override val template: Template
        get() = route.template

    override val labels: List<String>
        get() = route.requiredContentSegments.orEmpty()

    override val title: String
        get() = route.slug.orEmpty()
}
