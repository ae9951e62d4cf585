/*
 * Models a theatrical short-form asset under the serial name ASSET/SHORTFORM/THEATRICAL, meeting
 * ShortFormDto by exposing relationships as metadata and meta as schedule.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ASSET/SHORTFORM/THEATRICAL")
public data class ShortFormTheatricalDto(
    override val id: String,
    override val attributes: ShortFormAttributesDto,
    val relationships: ShortFormRelationshipsDto?,
    val meta: MetaDto?
) : ShortFormDto {
    /**
     * These getters have no backing fields, so kotlinx skips them and only relationships and meta
     * are encoded.
     */
    override val metadata: ShortFormRelationshipsDto?
        get() = relationships
    override val schedule: MetaDto?
        get() = meta
}
