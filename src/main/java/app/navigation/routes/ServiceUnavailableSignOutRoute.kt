/*
 * Argument-free sign-out destination whose explicit serial name fixes the route string, not this
 * package.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.serviceunavailable.ServiceUnavailableSignOutRoute")
data object ServiceUnavailableSignOutRoute
