package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A browse rail response (the kotlinx form of com.dortano.backend.browse.dto.GetRailResponse):
 * data is required; errors may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetRailResponse")
data class ExpandedTilesResponse(
    val data: RailData,
    val errors: List<BrowseError>?,
)
