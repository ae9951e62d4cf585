/*
 * Serializable route that carries the email and deeplink navigation for the no-password screen.
 * The data class itself implements NoPasswordArgs.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.nopassword.NoPasswordArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name fixes the route identity that navigation uses.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.NoPasswordRoute")
data class NoPasswordRoute(
    override val email: String,
    override val deeplinkNavigation: DeeplinkNavigation
) : NoPasswordArgs

