/*
 * Serializable record of one avatar: id, three color strings, optional links, and nullable
 * franchise and character names.
 */
package avatars.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.personas.avatars.dto.AvatarDto")
data class AvatarDto(
    val id: String,
    val ambientColor: String,
    val dominantColor: String,
    val secondaryColor: String,
    val links: AvatarLinksDto?,
    val franchise: String?,
    val character: String?
)
