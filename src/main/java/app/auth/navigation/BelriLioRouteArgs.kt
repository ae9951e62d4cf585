/*
 * Lets consumers of BelriLioArgs read the BelriLio screen's values from a SavedStateHandle. Each
 * property forwards to the decoded BelriLioRoute, whose getters pick which stored field backs each
 * value.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.belrilio.BelriLioArgs

/**
 * Exposes BelriLioRoute's values through BelriLioArgs, decoding the route
 * once from saved state when constructed.
 */
class BelriLioRouteArgs(
    savedStateHandle: SavedStateHandle
) : BelriLioArgs {

    /**
     * Every getter reads this one instance, so the values stay fixed after construction even if
     * the handle's entries change later.
     */
    private val delegate = savedStateHandle.toRoute<BelriLioRoute>()

    override val deeplinkNavigation: DeeplinkNavigation get() {
        return delegate.deeplinkNavigation
    }

    /**
     * The route maps this property to its stored email field.
     */
    override val recoveryCode: String? get() {
        return delegate.recoveryCode
    }

    override val signInErrorMessage: String? get() {
        return delegate.signInErrorMessage
    }

    override val landingErrorMessage: String? get() {
        return delegate.landingErrorMessage
    }

    override val landingText: String get() {
        return delegate.landingText
    }
}
