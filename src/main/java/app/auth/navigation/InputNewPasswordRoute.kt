/*
 * Serializable route arguments for the new-password screen, carrying the reset token and the
 * deeplink navigation.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the route's serialized identity independent of this class's package.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.InputNewPasswordRoute")
internal data class InputNewPasswordRoute(
    val resetPasswordToken: String,
    override val deeplinkNavigation: DeeplinkNavigation,
) : InputNewPasswordParams {
    /**
     * Exposes the reset token under the params name.
     */
    override val recoveryCode: String
        get() = resetPasswordToken
}
