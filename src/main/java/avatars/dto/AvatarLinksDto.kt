/*
 * Holds an avatar's optional links, mapping the capitalized JSON keys FranchiseLogo and
 * AvatarBottomClipped onto camel-case properties.
 */
package avatars.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.personas.avatars.dto.AvatarLinksDto")
data class AvatarLinksDto(
    @SerialName("FranchiseLogo")
    val franchiseLogo: LinkDto?,
    @SerialName("AvatarBottomClipped") val avatarBottomClipped: LinkDto?
) {

    /**
     * One link's href and type, both required non-null strings.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.avatars.dto.AvatarLinksDto.LinkDto")
    data class LinkDto(
        val href: String, val type: String
    )
}
