/*
 * Serializable singleton route naming the Konami screen by a fixed serial name.
 */
package app.konami

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.konami.KonamiRoute")
data object KonamiRoute
