/*
 * Type-safe navigation destination holding an optional persona id and a persona type, serialized
 * under a fixed SerialName rather than its package path.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.model.PersonaNavType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyAvatarSelectorRoute")
data class LegacyAvatarSelectorRoute(
    val personaId: String?,
    val personaType: PersonaNavType,
)
