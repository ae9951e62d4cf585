/*
 * Serializable route for the forgotten-password fragment that also serves as its
 * ForgotPasswordViewState. The fixed serial name keeps the route's identity independent of this
 * class's name and package.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordViewState
import com.dortano.feature.auth.ui.forgotpassword.ForgottenPasswordIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.galratec.navigation.ui.navigation.authentication.ForgotPasswordRoute")
internal data class ForgottenPasswordState(
    override val identifier: ForgottenPasswordIdentifier,
    override val deeplinkNavigation: DeeplinkNavigation
) : ForgotPasswordViewState
