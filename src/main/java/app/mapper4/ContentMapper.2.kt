package app.mapper4

import dto.ChannelDto
import browse.db.entity.ActionData
import entity.Channel2
import entity.ChannelEntity
import browse.db.entity.ChannelListEntry
import browse.db.entity.ImageTemplateJsonEntity
import model.Channel
import app.catalog.model.ImageTemplate

/**
 * Returns null only when the receiver is null and both lists are empty; otherwise a Channel is
 * built, with the receiver's fields left null when it is absent.
 */
fun Channel2?.toListItem(advisory: List<ChannelListEntry>, logos: List<ActionData>): Channel? {
    if (this == null && advisory.isEmpty() && logos.isEmpty()) {
        return null
    }
    // Logos are keyed by type, so when several share a type the last one wins.
    return Channel(
        name = this?.name,
        logos = logos.map { it.toPromoTileModel() }.associateBy { it.type },
        logoStyle = this?.logoStyle,
        advisory = advisory.map { it.toChannelAdvisory() },
        ageRating = this?.ageRating?.toAgeRating()
    )
}

fun ChannelEntity.toPage(): Channel = Channel(
    name = name,
    logos = (logos ?: emptyList()).map {
        // Each stored type string goes back through fromValue, so the page model's keys are the
        // enum types, not raw strings.
        ImageTemplate(ImageTemplate.ImageTemplateType.fromValue(it.type), it.template)
    }.associateBy { it.type },
    logoStyle = logoStyle,
    advisory = (advisory ?: emptyList()).map { it.toAdvisory() },
    ageRating = ageRating?.toAgeRating()
)

/**
 * Null logo and advisory lists stay null here; toPage turns them into empty lists on read.
 */
fun ChannelDto.toPageDto(): ChannelEntity = ChannelEntity(
    name = name,
    logos = logos?.map { ImageTemplateJsonEntity(it.type, it.template) },
    logoStyle = logoStyle,
    advisory = advisory?.map { it.toAdvisoryEntity() },
    ageRating = ageRating?.toAgeRatingEntity()
)

fun ChannelDto.toListItemDto(): Channel2 = Channel2(
    name,
    logoStyle,
    ageRating?.toAgeRatingEntity()
)
