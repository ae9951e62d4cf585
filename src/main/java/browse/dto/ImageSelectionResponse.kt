package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of the browseTiles calls: the requested tiles, and the errors the backend reported
 * alongside them.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetTilesResponse")
internal data class ImageSelectionResponse(
    val data: TilesData,
    val errors: List<BrowseError>?,
)

/** The tiles of a tiles response; the list is required. */
@Serializable
@SerialName("com.dortano.backend.browse.dto.TilesData")
internal data class TilesData(
    val tiles: List<TileDto>,
)
