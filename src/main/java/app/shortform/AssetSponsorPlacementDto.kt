/*
 * Carries one nullable spotlight flag, serialized by kotlinx under the given serial name.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.sections.dto.AssetSponsorPlacementDto")
data class AssetSponsorPlacementDto(
    val spotlight: Boolean?,
)
