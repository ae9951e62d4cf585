/*
 * Argument-less route object for the legacy create/edit graph, with a fixed serial name that does
 * not depend on its package.
 */
package app.navigation.profiles

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyCreateEditNavGraphRoute")
data object LegacyCreateEditNavGraphRoute
