/*
 * Decodes the sign-in route from a SavedStateHandle once and forwards each SignInViewState
 * property to it. The route's own getters do the field renaming, so this class only delegates.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.signin.SignInViewState

internal class SignInRouteDelegate(
    savedStateHandle: SavedStateHandle
) : SignInViewState {
    /**
     * Held for the delegate's lifetime, so later changes to the handle are not seen.
     */
    private val route: SignInRoute = savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    override val email: String
        get() = route.email

    override val mobileNumber: String
        get() = route.mobileNumber

    override val isUsingEmailIdentifier: Boolean
        get() = route.isUsingEmailIdentifier

    override val password: String?
        get() = route.password

    override val errorMessage: String?
        get() = route.errorMessage

    /**
     * Reads isFromImmersiveOffers through the route's getter.
     */
    override val isLoading: Boolean
        get() = route.isLoading
}
