/*
 * Exposes the NoPasswordRoute arguments held in a SavedStateHandle through the NoPasswordArgs
 * interface, forwarding each property to a route that is decoded once when the view model is
 * built.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.nopassword.NoPasswordArgs
import androidx.navigation.toRoute

@Instrumented
class NoPasswordViewModel(private val savedStateHandle: SavedStateHandle) : NoPasswordArgs {

    // Restores the navigation route arguments from the saved state.
    private val delegate: NoPasswordRoute = savedStateHandle.toRoute(
        NoPasswordRoute::class,
        emptyMap(),
    )

    /**
     * These getters read the route decoded at construction, so later writes to the handle are not
     * reflected here.
     */
    override val deeplinkNavigation: DeeplinkNavigation
        get() = delegate.deeplinkNavigation

    override val email: String
        get() = delegate.email
}
