package app.navigation.secret

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the route's serialized name, so moving or renaming this object keeps it stable.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.secret.SecretScreenRoute")
/**
 * Navigation route for the secret screen.
 */
data object SecretScreenRoute
