/*
 * Serializable route for the recovery-code input screen that exposes its private token field
 * through RecoveryCodeInputNavArgs, with a fixed serial name so the route's identity survives
 * class renames.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.recoverycodeinput.RecoveryCodeInputNavArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.galratec.navigation.ui.navigation.authentication.RecoveryCodeInputRoute")
data class RecoveryCodeInputArgs(
    override val deeplinkNavigation: DeeplinkNavigation,
    private val recoveryCodeToken: String
) : RecoveryCodeInputNavArgs {
    override val token: String
        get() = recoveryCodeToken
}
