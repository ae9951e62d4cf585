/*
 * Holds a decoded short-form teaser and maps its fields onto the short-form interface's members.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ASSET/SHORTFORM/TEASER")
internal data class ShortFormTeaserDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    val relationships: ShortFormRelationshipsDto?,
    val meta: MetaDto?
) : ShortFormDto {
    /**
     * Returns relationships unchanged, so a teaser decoded without it yields null metadata.
     */
    override val metadata: ShortFormRelationshipsDto?
        get() = relationships
    override val schedule: MetaDto?
        get() = meta
}
