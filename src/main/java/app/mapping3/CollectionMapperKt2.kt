package app.mapping3

import app.catalog2.Channel
import app.shortform.ChannelDto

/**
 * Advisory is always null here, whatever the DTO holds; the other nullable lists and rating stay
 * null when absent.
 */
fun ChannelDto.toCollectionModel(): Channel = Channel(
    advisory = null,
    ageRating = this.ageRating?.toAgeRating(),
    logoAlternates = this.logoAlternates?.map { it.toCollection() },
    logos = this.logos?.map { it.toImageTemplate() },
    logoStyle = this.logoStyle,
    name = this.name,
    providerVariantId = this.providerVariantId
)
