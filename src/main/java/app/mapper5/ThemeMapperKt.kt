/*
 * Builds the catalog Channel from a channel DTO, keeping only logos of type "Dark" and filling in
 * their URL templates.
 */
package app.mapper5

import app.catalog2.Channel
import app.catalog2.ImageTemplate
import dto.ChannelDto

fun ChannelDto.toTheme(): Channel {
    // In each template, {key} and {type} are replaced, with a null value becoming empty; for
    // example, "/{type}/{key}" with key "a1" gives "/Dark/a1".
    return Channel(
        name = name,
        logos = logo?.filter { it.type=="Dark" }?.map { item ->
            ImageTemplate(
                type = item.type,
                template = item.template?.replace("{key}", item.key ?: "")
                    ?.replace("{type}", item.type ?: "")
            )
        },
        logoStyle = logoStyle,
        advisory = this.advisory?.map { it.toSection() },
        ageRating = null,
        episodeLogoOnPdp = episodeLogoOnPdp,
        providerId = providerId
    )
}
