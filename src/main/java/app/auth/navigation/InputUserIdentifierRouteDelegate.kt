package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierArguments

/**
 * Exposes InputUserIdentifierRoute's arguments as InputUserIdentifierArguments.
 */
internal class InputUserIdentifierRouteDelegate(
    savedStateHandle: SavedStateHandle
) : InputUserIdentifierArguments {

    /**
     * Decoded once when the delegate is built. Later changes to the saved state handle are not
     * seen by the getters.
     */
    private val route: InputUserIdentifierRoute = savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    // The view model reads these three as the plan's product code, the landing error text and the
    // mobile form flag, which the navigators set on the route under those names.
    override val email: String?
        get() = route.productsCardSku

    override val mobileNumber: String?
        get() = route.landingErrorMessage

    override val isFromFlexFormMobile: Boolean
        get() = route.isFlexFormMobileEnabled
}
