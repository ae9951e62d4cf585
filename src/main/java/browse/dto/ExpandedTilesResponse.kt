package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of the rail calls (browseRails and the rail urls): the rails with their tiles, and the
 * errors the backend reported alongside them.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetRailResponse")
internal data class ExpandedTilesResponse(
    val data: RailData,
    val errors: List<BrowseError>?,
)
