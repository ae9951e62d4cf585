/*
 * Rebuilds the new-password route from a SavedStateHandle and forwards its values as
 * InputNewPasswordParams.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordParams

internal class InputNewPasswordRouteDelegate(
    savedStateHandle: SavedStateHandle
) : InputNewPasswordParams {

    /**
     * Decoded once at construction, so every later getter reads the same instance.
     */
    private val route: InputNewPasswordRoute = savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    /**
     * Returns the route's recoveryCode, which is its resetPasswordToken.
     */
    override val recoveryCode: String
        get() = route.recoveryCode
}
