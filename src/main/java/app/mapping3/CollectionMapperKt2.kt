/*
 * Converts a channel DTO into the catalog Channel model.
 */
package app.mapping3

import app.catalog2.Channel
import app.shortform.Channel as ChannelDto

/**
 * advisory and episodeLogoOnPdp are always null here, and providerId takes the DTO's
 * providerVariantId.
 */
fun ChannelDto.toCollectionModel(): Channel = Channel(
    advisory = null,
    ageRating = this.ageRating?.toTag(),
    episodeLogoOnPdp = null,
    logos = this.logos?.map { it.toImageTemplate() },
    logoStyle = this.logoStyle,
    name = this.name,
    providerId = this.providerVariantId
)
