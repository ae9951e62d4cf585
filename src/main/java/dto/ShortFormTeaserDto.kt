package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the polymorphic type discriminator; payloads tagged with it decode to this
 * teaser class.
 */
@Serializable
@SerialName("ASSET/SHORTFORM/TEASER")
internal data class ShortFormTeaserDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    override val relationships: ShortFormRelationshipsDto?,
    override val meta: MetaDto?
) : ShortFormDto
