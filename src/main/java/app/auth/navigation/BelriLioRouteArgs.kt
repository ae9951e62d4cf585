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
     * Decoding happens eagerly, so a saved state without this route's arguments fails at
     * construction, not on first getter.
     */
    private val delegate = savedStateHandle.toRoute<BelriLioRoute>()

    override fun getDeeplinkNavigation(): DeeplinkNavigation {
        return delegate.getDeeplinkNavigation()
    }

    override fun getRecoveryCode(): String? {
        return delegate.getRecoveryCode()
    }

    override fun getSignInErrorMessage(): String? {
        return delegate.getSignInErrorMessage()
    }

    override fun getLandingErrorMessage(): String? {
        return delegate.getLandingErrorMessage()
    }

    override fun getLandingText(): String {
        return delegate.getLandingText()
    }
}
