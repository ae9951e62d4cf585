/*
 * Main screen route with three Boolean arguments, all false by default; its AppFlags answers map
 * availability to the email flag, dismissibility to the deeplink flag and requirement to
 * auto-login.
 */
package app.navigation4

import app.ui.AppFlags
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.main.MainRoute")
data class MainRoute(
    val autoLoginNavigation: Boolean = false,
    val shouldShowEmailNotification: Boolean = false,
    val isDeeplink: Boolean = false
) : AppFlags {
    override fun isAvailable() = shouldShowEmailNotification

    override fun isDismissible() = isDeeplink

    override fun isRequired() = autoLoginNavigation
}
