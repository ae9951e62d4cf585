/*
 * Argument-free navigation destination whose explicit serial name fixes its route string
 * independent of this package.
 */
package app.navigation.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.serviceunavailable.ServiceUnavailableRoute")
data object ServiceUnavailableRoute
