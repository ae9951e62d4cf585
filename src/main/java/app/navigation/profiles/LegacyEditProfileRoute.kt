/*
 * A serializable route for editing a persona's profile; the section to unlock defaults to null, so
 * callers may pass just the persona id.
 */
package app.navigation.profiles

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyEditProfileRoute")
data class LegacyEditProfileRoute(
    val personaId: String,
    val profileSettingsSectionIdToUnlock: String? = null
)
