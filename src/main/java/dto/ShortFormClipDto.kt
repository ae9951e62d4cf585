/*
 * Defines a serializable clip record that exposes its relationships and meta through the
 * ShortFormDto properties.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ASSET/SHORTFORM/CLIP")
data class ShortFormClipDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    val relationships: ShortFormRelationshipsDto?,
    val meta: MetaDto?,
) : ShortFormDto {
    /**
     * The metadata and schedule getters only forward to relationships and meta, so each is null
     * exactly when its source is.
     */
    override val metadata: ShortFormRelationshipsDto?
        get() = relationships
    override val schedule: MetaDto?
        get() = meta
}
