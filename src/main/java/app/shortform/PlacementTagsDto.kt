/*
 * Holds a placement tag's value and whether it is primary; either one may be null.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.sections.dto.PlacementTagsDto")
data class PlacementTagsDto(
    val value: String?,
    val primary: Boolean?,
)
