/*
 * Models a serializable avatar: its id, three color strings, optional franchise and character
 * strings, and optional links decoded from capitalized wire keys.
 */
package legacy.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.profiles.legacy.entity.LegacyAvatarEntity")
data class LegacyAvatarEntity (
    val id: String,
    val ambientColor: String,
    val dominantColor: String,
    val secondaryColor: String,
    val links: AvatarLinks?,
    val franchise: String?,
    val character: String?
) {
    /**
     * Both links are non-null and have no defaults, so a present links object must supply
     * FranchiseLogo and AvatarBottomClipped.
     */
    @Serializable
    @SerialName("com.dortano.feature.profiles.legacy.entity.LegacyAvatarEntity.AvatarLinks")
    data class AvatarLinks(
        @SerialName("FranchiseLogo")
        val franchiseLogo: LegacyLinkEntity,
        @SerialName("AvatarBottomClipped")
        val avatarBottomClipped: LegacyLinkEntity,
    )
}
