package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of a tile url (a tile refresh): the tiles, and the errors the backend reported alongside
 * them.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.RefreshTileResponse")
internal data class CarouselResponse(
    val data: TilesData,
    val errors: List<BrowseError>?,
)
