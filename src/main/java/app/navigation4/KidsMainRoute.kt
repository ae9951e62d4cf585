/*
 * Route object with no arguments whose fixed serial name identifies the kids main destination.
 */
package app.navigation4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.main.KidsMainRoute")
data object KidsMainRoute
