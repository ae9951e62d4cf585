/*
 * Serializable blooper asset that exposes its private relationships and meta through the
 * ShortFormDto metadata and schedule properties.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name tags this subtype when ShortFormDto is serialized polymorphically.
 */
@Serializable
@SerialName("ASSET/SHORTFORM/BLOOPER")
data class ShortFormBlooperDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    private val relationships: ShortFormRelationshipsDto?,
    private val meta: MetaDto?
) : ShortFormDto {
    override val metadata: ShortFormRelationshipsDto? get() = relationships
    override val schedule: MetaDto? get() = meta
}
