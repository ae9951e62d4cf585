/*
 * Serializable bundle of rails and tiles; decoding needs rails present, while tiles may be null.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.RailData")
data class RailData(
    val rails: List<BrowseRail>,
    val tiles: List<TileDto>?,
)
