package avatar

import app.profiles.entity.AvatarEntity
import app.profiles.entity.AvatarLink
import app.profiles.entity.AvatarLinks
import avatars.Avatar
import avatars.dto.AvatarDto
import avatars.dto.AvatarLinksDto

/**
 * Maps a persona's avatar between the service DTO, the domain [Avatar] and the stored
 * [AvatarEntity]. The avatar image is the "AvatarBottomClipped" link and the franchise image the
 * "FranchiseLogo" link; the domain avatar keeps only their urls, so a link's type written from it
 * is empty.
 */
object AvatarMapper {
    fun toAvatarFromDto(dto: AvatarDto): Avatar = Avatar(
        id = dto.id,
        ambientColor = dto.ambientColor,
        dominantColor = dto.dominantColor,
        secondaryColor = dto.secondaryColor,
        franchise = dto.franchise,
        character = dto.character,
        images = dto.links?.let { links ->
            Avatar.Images(
                avatar = links.avatarBottomClipped?.toImage(),
                franchise = links.franchiseLogo?.toImage(),
            )
        },
    )

    fun toAvatarFromEntity(entity: AvatarEntity): Avatar = Avatar(
        id = entity.id,
        ambientColor = entity.ambientColor,
        dominantColor = entity.dominantColor,
        secondaryColor = entity.secondaryColor,
        franchise = entity.franchise,
        character = entity.character,
        images = entity.links?.let { links ->
            Avatar.Images(
                avatar = links.avatarBottomClipped?.let { Avatar.Image(it.href) },
                franchise = links.franchiseLogo?.let { Avatar.Image(it.href) },
            )
        },
    )

    fun toAvatarEntity(avatar: Avatar): AvatarEntity = AvatarEntity(
        id = avatar.id,
        ambientColor = avatar.ambientColor,
        dominantColor = avatar.dominantColor,
        secondaryColor = avatar.secondaryColor,
        franchise = avatar.franchise,
        character = avatar.character,
        links = avatar.images?.let { images ->
            AvatarLinks(
                franchiseLogo = images.franchise?.let { AvatarLink(href = it.url, type = "") },
                avatarBottomClipped = images.avatar?.let { AvatarLink(href = it.url, type = "") },
            )
        },
    )

    private fun AvatarLinksDto.LinkDto.toImage(): Avatar.Image = Avatar.Image(href)
}
