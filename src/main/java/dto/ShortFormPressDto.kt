/*
 * Decodes the "ASSET/SHORTFORM/PRESS" ShortFormDto variant, exposing its serialized fields under
 * the interface's property names.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ASSET/SHORTFORM/PRESS")
data class ShortFormPressDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    val relationships: ShortFormRelationshipsDto?,
    val meta: MetaDto?,
) : ShortFormDto {
    /**
     * Getter with no backing field, so metadata itself is never serialized.
     */
    override val metadata: ShortFormRelationshipsDto?
        get() = relationships
    /**
     * Likewise forwards meta without adding a field.
     */
    override val schedule: MetaDto?
        get() = meta
}
