/*
 * Serializable navigation route for the Jaldarex dialog, with a fixed serial name independent of
 * this package.
 */
package app.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.jaldarex.JaldarexRoute")
data class JaldarexRoute(
    val title: String,
)
