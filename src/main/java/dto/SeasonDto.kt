/*
 * Season asset: id, child types and attributes are required, while relationships and styleMap may
 * be null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CATALOGUE/SEASON")
data class SeasonDto(
    override val id: String,
    val childTypes: ChildTypesDto,
    val attributes: SeasonAttributesDto,
    val relationships: SeasonRelationshipsDto?,
    val styleMap: String?,
) : AssetDto
