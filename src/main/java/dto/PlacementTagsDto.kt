/*
 * Serializable placement tag pairing a nullable primary flag with a nullable value string.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.PlacementTagsDto")
data class PlacementTagsDto(
    val primary: Boolean?,
    val value: String?
)
